package com.jaltevio.news.data.jobs

import io.reactivex.disposables.Disposable
import logging.Logger
import schedulers.SchedulerProvider

/**
 * Runs article body saves one at a time on the io scheduler, in queue order; an expedited request
 * goes ahead of those already waiting. A request can be cancelled by its tag, waiting or running.
 */
class WorkEnqueuer(
    private val worker: ArticleContentWorker,
    private val schedulerProvider: SchedulerProvider
) {
    private val waiting = ArrayDeque<ArticleContentWorker.WorkRequest>()
    private var runningTag: String? = null
    private var running: Disposable? = null

    @Synchronized
    fun enqueue(request: ArticleContentWorker.WorkRequest) {
        if (request.expedited) waiting.addFirst(request) else waiting.addLast(request)
        runNext()
    }

    @Synchronized
    fun cancelJob(tag: String) {
        waiting.removeAll { it.tag == tag }
        if (runningTag == tag) {
            running?.dispose()
            finish(tag)
        }
    }

    @Synchronized
    private fun finish(tag: String) {
        if (runningTag != tag) return
        runningTag = null
        running = null
        runNext()
    }

    private fun runNext() {
        if (runningTag != null) return
        val request = waiting.removeFirstOrNull() ?: return
        runningTag = request.tag
        val disposable = worker.doWork(request)
            .subscribeOn(schedulerProvider.io())
            .subscribe({ finish(request.tag) }, { error ->
                Logger.error(error)
                finish(request.tag)
            })
        // A save that completed during subscribe has already moved the queue on.
        if (runningTag == request.tag && running == null) running = disposable
    }
}
