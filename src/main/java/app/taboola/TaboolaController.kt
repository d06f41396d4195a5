/*
 * Starts the repository's recommendation load and visibility report as Completables on the
 * provider's schedulers, holding each subscription until destroy; failures are only logged, never
 * passed to the caller.
 */
package app.taboola

import com.jaltevio.model.ArticleUi
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import schedulers.SchedulerProvider
import taboola.TaboolaRepository

/** Loads an article's recommendations when it is shown and reports them seen when scrolled to. */
open class TaboolaController(
    private val taboolaRepo: TaboolaRepository,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * Holds every pending load and report so destroy can cancel them together; clear rather than
     * dispose leaves it usable for later calls.
     */
    private val disposables = CompositeDisposable()

    open fun load(articleUi: ArticleUi) {
        disposables.add(
            taboolaRepo.load(articleUi)
                .compose(schedulerProvider.completableSchedulers())
                .subscribe({}, { Logger.warn(it, "Recommendations not loaded for %s", articleUi.articleId) })
        )
    }

    open fun trackArticleView(articleUi: ArticleUi) {
        disposables.add(
            taboolaRepo.notifyVisibility(articleUi)
                .compose(schedulerProvider.completableSchedulers())
                .subscribe({}, { Logger.warn(it) })
        )
    }

    open fun destroy() {
        disposables.clear()
    }
}
