/*
 * Compares old and new teaser lists for DiffUtil. Article items are matched by article id and
 * count as unchanged only when id, view type, comment count, tag count and bookmark flag all
 * agree; other items match by equality and keep their content only when both are spacing or both
 * are placeholders.
 */
package teaser.viewholders

import androidx.recyclerview.widget.DiffUtil
import app.teaser.TeaserAdapterDelegate
import app.teaser2.AdvertItem

class TeaserDiffCallback(
    private val oldList: List<AdvertItem>,
    private val newList: List<AdvertItem>,
    private val teaserAdapterDelegate: TeaserAdapterDelegate
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return if (old is AdvertItem.ArticleItem && new is AdvertItem.ArticleItem) {
            areArticlesSame(old, new)
        } else {
            // Other pairs have equal content only when both are spacing or both are advert slots;
            // any other pair, including banners, counts as changed.
            isSameItemKind(old, new)
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return if (old is AdvertItem.ArticleItem && new is AdvertItem.ArticleItem) {
            val oldTeaser = old.article
            val newTeaser = new.article

            oldTeaser.articleId == newTeaser.articleId
        } else old == new
    }

    private fun areArticlesSame(old: AdvertItem.ArticleItem, new: AdvertItem.ArticleItem): Boolean {
        val oldTeaser = old.article
        val newTeaser = new.article

        // Tags are compared by count only, so tag lists [a, b] and [a, c] both give 2 and that
        // pair counts as unchanged; a differing view type alone forces a rebind.
        return oldTeaser.id == newTeaser.id
                && teaserAdapterDelegate.getViewType(old) == teaserAdapterDelegate.getViewType(new)
                && oldTeaser.commentCount == newTeaser.commentCount
                && oldTeaser.tags.size == newTeaser.tags.size
                && oldTeaser.isBookmarked == newTeaser.isBookmarked
    }

    private fun isSameItemKind(old: AdvertItem, new: AdvertItem): Boolean {
        return (old is AdvertItem.SpacingItem && new is AdvertItem.SpacingItem)
                || (old is AdvertItem.PlaceholderItem && new is AdvertItem.PlaceholderItem)
    }
}
