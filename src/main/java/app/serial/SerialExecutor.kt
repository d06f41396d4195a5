/*
 * Runs submitted callbacks on an executor, with at most maxConcurrent running at once. Pending and
 * running tasks sit in two circular doubly linked rings, reached through head and tail and guarded
 * by one lock. enqueue adds to the pending ring, then calls advance, which starts at most one task
 * taken from head. Each finished task calls advance from its finally block, which frees its slot
 * and may start the next task. A task can be cancelled or moved forward only before it starts.
 */
package app.serial

import com.facebook.FacebookSdk
import com.facebook.FacebookException
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SerialExecutor(
  private val maxConcurrent: Int = 8,
  private val executor: Executor = FacebookSdk.getExecutor()
) {

  private var head: TaskNode? = null
  private var tail: TaskNode? = null
  private var runningCount = 0
  private val lock = ReentrantLock()

  fun enqueue(callback: Runnable, mustRunBeforeLower: Boolean = true): Task {
    val node = TaskNode(callback)
    lock.withLock {
      head = node.insertAfter(head, mustRunBeforeLower)
    }
    drain()
    return node
  }

  private fun advance(executedTask: TaskNode?) {
    var taskToRun: TaskNode? = null

    lock.lock()
    if (executedTask != null) {
      tail = executedTask.remove(tail)
      runningCount--
    }

    if (runningCount < maxConcurrent && head != null) {
      val node = head!!
      head = node.remove(head)
      tail = node.insertAfter(tail, false)
      runningCount++
      node.isStarted = true
      taskToRun = node
    }
    lock.unlock()

    // The callback goes to the executor only after unlocking, so the lock is never held while
    // dispatching.
    taskToRun?.let { runTask(it) }

  }

  private fun runTask(node: TaskNode) {
    executor.execute(object : Runnable {
      override fun run() {
        try {
          node.callback.run()
        } finally {
          advance(node)
        }
      }
    })
  }

  private fun drain() {
    advance(null)
  }

  interface Task {
    fun run()
    fun cancel(): Boolean
  }

  private inner class TaskNode(internal val callback: Runnable) : Task {

    private var prev: TaskNode? = null
    private var next: TaskNode? = null
    internal var isStarted = false

    // Moves a task that has not started yet to the front of the pending queue.
    override fun run() {
      lock.withLock {
        if (!isStarted) {
          head = remove(head)
          head = insertAfter(head, true)
        }
      }
    }

    override fun cancel(): Boolean =
      lock.withLock {
        if (!isStarted) {
          head = remove(head)
          true
        } else {
          false
        }
      }

    internal fun insertAfter(tail: TaskNode?, new: Boolean): TaskNode {
      Validator.check(prev == null)
      Validator.check(next == null)
      if (tail == null) { // New node is the only one.
        this.prev = this
        this.next = this
      } else {
        prev = tail
        next = tail.next.also {
          it?.prev = this
        }
        prev?.next = next?.prev
      }
      // With new true, the inserted node becomes the returned anchor; otherwise the old anchor is
      // kept. A node in an empty ring links to itself and is returned.
      return if (new) this else tail ?: this
    }

    internal fun remove(candidate: TaskNode?): TaskNode? {
      Validator.check(prev != null)
      Validator.check(next != null)

      var candidate = candidate
      // If the removed node is the anchor, the anchor moves to its predecessor, or to null when it
      // was the only node.
      if (candidate == this) candidate = if (prev !== this) prev else null

      prev?.next = next
      next?.prev = prev
      prev = null
      next = null

      return candidate

    }
  }

  private object Validator {
    fun check(ok: Boolean) {
      if (!ok) throw FacebookException("Validation failed")
    }
  }
}
