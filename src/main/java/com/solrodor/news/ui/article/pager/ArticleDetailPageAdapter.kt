/*
 * Backs the article pager with an ordered list of ArticleUi that setArticles replaces as a whole.
 * The page count, position lookups and fragment creation all read from that list. Each page is an
 * ArticleDetailFragment built from the article at its position and the key given to the
 * constructor.
 */
package com.solrodor.news.ui.article.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment
import com.jaltevio.model.ArticleUi
import y9.FragmentPagerBase

class ArticleDetailPageAdapter(
    fm: FragmentManager?,
    currentTacoKey: String
) : FragmentPagerBase(fm) {

    private val tacoKey: String = currentTacoKey
    private val articles: MutableList<ArticleUi> = ArrayList()

    override fun getCount(): Int {
        return articles.size
    }

    /**
     * Reporting every page as unchanged makes the pager keep its existing fragments after
     * notifyDataSetChanged, even when the list has been replaced.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    override fun getItem(position: Int): Fragment {
        // A position outside 0 until count throws instead of building a fragment.
        return ArticleDetailFragment.newInstance(
            getArticle(position) ?: throw IllegalArgumentException(
                "article doesn't exist on position[" + position + "]"
            ),
            tacoKey
        )
    }

    fun getArticle(position: Int): ArticleUi? {
        return if (isValidPosition(position)) articles[position] else null
    }

    /**
     * Scans in list order and returns the first article whose id matches, or -1 if none does.
     */
    fun indexOfArticle(articleClickedId: String): Int {
        var index = 0
        for (teaser in articles) {
            if (articleClickedId == teaser.id) {
                return index
            }
            index++
        }
        // Not found
        return -1
    }

    fun isValidPosition(position: Int): Boolean {
        return position in 0 until count
    }

    /**
     * The adapter is not notified here, so callers must call notifyDataSetChanged afterwards, as
     * the presenter does.
     */
    fun setArticles(articles: List<ArticleUi>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }
}
