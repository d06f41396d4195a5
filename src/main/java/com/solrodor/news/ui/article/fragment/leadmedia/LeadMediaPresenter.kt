/*
 * Fills the author line and time of an article header through LeadMediaView. bind works only from
 * the article: it filters out authors without a name, sets or hides the time, and shows names,
 * avatar and job title for a single author. Between onAttached and onDetached, a single visible
 * author who lacks an avatar or job title is looked up in AuthorRepository, and a found entry
 * fills in what it has. LeadMediaRenderer calls all three and reads authors.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import app.author.AuthorRepository
import app.formatting.TimeFormatter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.renfrewshirelive.R
import common.RxTimer
import io.reactivex.disposables.Disposable
import logging.Logger
import schedulers.SchedulerProvider

/**
 * The header's author line and time. A single author is shown with avatar and job title; what the
 * article lacks of them is read from the stored author while the view is attached.
 */
class LeadMediaPresenter(
    private val context: Context,
    private val view: LeadMediaView,
    private val authorRepository: AuthorRepository,
    private val timeFormatter: TimeFormatter,
    private val schedulerProvider: SchedulerProvider
) {
    var authors: List<Author> = emptyList()
        private set
    /**
     * Holds at most one lookup; each new lookup and each detach disposes the previous one.
     */
    private var storedAuthorLoad: Disposable? = null

    fun bind(articleUi: ArticleUi) {
        authors = articleUi.authors.filter { !it.name.isNullOrEmpty() }
        // A publish date of 0 or less counts as unknown, and the time is hidden.
        if (articleUi.publishDate > 0) {
            view.setTimestamp(timeFormatter.getTeaserDate(articleUi.publishDate))
        } else {
            view.hideTimestamp()
        }
        // When no author has a name, the whole line is hidden, even if a time was just set above.
        if (authors.isEmpty()) {
            view.hideAuthorAndTimestamp()
            return
        }
        // For example, the authors "Ann" and "Bob" show as "Ann, Bob". With more than one author
        // no avatar is shown, because singleOrNull gives null.
        view.setAuthorText(authors.joinToString(", ") { it.name.orEmpty() })
        val author = authors.singleOrNull()
        if (author == null) view.hideAuthorImage() else showAuthor(author)
    }

    fun onAttached() {
        val author = authors.singleOrNull() ?: return
        // A lookup runs only when something is missing: a visible single author with both an image
        // URL and a job title needs none.
        if (!author.isVisible || (!author.imageUrl.isNullOrEmpty() && !author.jobTitle.isNullOrEmpty())) return
        RxTimer.dispose(storedAuthorLoad)
        // The author's id must not be null here, because !! throws otherwise. A failed lookup is
        // only logged, and the header keeps what bind drew.
        storedAuthorLoad = authorRepository.get(author.id!!)
            .compose(schedulerProvider.applySchedulers<Author>())
            .subscribe({ showAuthor(it, hideWithoutImage = false) }, { Logger.debug("No stored author %s: %s", author.id, it.message) })
    }

    fun onDetached() {
        RxTimer.dispose(storedAuthorLoad)
    }

    /** A stored author without an avatar leaves the one shown (hideWithoutImage false). */
    private fun showAuthor(author: Author, hideWithoutImage: Boolean = true) {
        // An empty or null job title leaves the view's job title untouched.
        author.jobTitle?.takeIf { it.isNotEmpty() }?.let { view.setAuthorJobTitle(it) }
        if (author.imageUrl.isNullOrEmpty()) {
            if (hideWithoutImage) view.hideAuthorImage()
        } else {
            view.loadAuthorImage(author.imageUrl, AppCompatResources.getDrawable(context, R.drawable.placeholder_article_author))
        }
    }
}
