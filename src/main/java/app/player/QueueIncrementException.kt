/*
 * Exception whose message records the rejected queue increment, the current index and the queue
 * length.
 */
package app.player

class QueueIncrementException(increment: Int, currentIndex: Int, queueSize: Int)
        : Exception("Cannot increment queue index by " + increment + ". Current=" + currentIndex + " queue length=" + queueSize)
