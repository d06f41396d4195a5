package taboolaads

import app.taboola.TaboolaController
import com.jaltevio.model.ArticleUi
import schedulers.SchedulerProvider
import taboola.TaboolaRepository

/** Stands in for the recommendations widget where the flavor has it switched off: does nothing. */
class NoOpTaboolaController(
    taboolaRepo: TaboolaRepository,
    schedulerProvider: SchedulerProvider
) : TaboolaController(taboolaRepo, schedulerProvider) {

    override fun load(articleUi: ArticleUi) = Unit

    override fun trackArticleView(articleUi: ArticleUi) = Unit

    override fun destroy() = Unit
}
