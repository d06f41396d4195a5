/*
 * Builds a teaser card in code and fills it from an ArticleViewModel. The constructor lays out the
 * views once from the style: image first, then a column of tag, flag, headline and a bottom row of
 * time, comment count and bookmark. The show and set methods change only text, visibility and
 * selection, so a card can be rebound to another article. The click streams expose the tag,
 * comment and bookmark views to whoever binds the card.
 */
package app.article.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.teaser2.ListVariant
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.utils.PlaceholderDrawableProvider
import io.reactivex.Observable
import locator.ServiceLocator

/**
 * A teaser card: image, tag, flag, headline, time, comment count and bookmark button, laid out
 * and coloured by its [style].
 */
open class TeaserView(context: Context, private val style: TeaserStyle) : LinearLayout(context), ArticleView {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tag = TextView(context).apply { id = R.id.teaser_tag }
    private val flag = TextView(context)
    private val headline = TextView(context).apply { id = R.id.teaser_headline }
    private val timestamp = TextView(context)
    private val comments = TextView(context).apply { id = R.id.teaser_comments }
    private val bookmark = ImageButton(context).apply { id = R.id.teaser_bookmark }
    /**
     * The placeholder drawable is fetched once per card from the service locator and reused for
     * every image load.
     */
    private val placeholder = ServiceLocator().get(PlaceholderDrawableProvider::class.java)
        .getPlaceholderDrawable(resources, context.theme)

    init {
        // In the Linear variant the image sits to the left of the texts; otherwise it spans the
        // card's width above them.
        val horizontal = style.orientation == ListVariant.Linear
        orientation = if (horizontal) HORIZONTAL else VERTICAL
        setBackgroundColor(style.getBackgroundColor(context))
        val imageHeight = style.getImageHeight(resources)
        // In the horizontal layout the image is a square: an image height of 120 gives 120 × 120,
        // and otherwise full width × 120.
        addView(image, LayoutParams(if (horizontal) imageHeight else LayoutParams.MATCH_PARENT, imageHeight))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        tag.setTextAppearance(style.tagTextAppearance)
        tag.isEnabled = style.isEnabled
        flag.setTextAppearance(style.captionTextAppearance)
        flag.setTextColor(style.getPrimaryColor(context))
        headline.setTextAppearance(style.textAppearance)
        timestamp.setTextAppearance(style.captionTextAppearance)
        comments.setTextAppearance(style.captionTextAppearance)
        bookmark.setImageResource(R.drawable.ic_bookmark)
        val bottom = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        // The timestamp's weight of 1 takes the row's spare width, pushing the comment count and
        // bookmark to the end.
        bottom.addView(timestamp, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bottom.addView(comments)
        bottom.addView(bookmark)
        listOf(tag, flag, headline, bottom).forEach { texts.addView(it) }
        addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun showArticle(model: ArticleView.ArticleViewModel) {
        headline.text = model.body.headline
        tag.text = model.body.tag.name
        flag.text = model.top.flag
        // An empty flag is hidden, so it takes no space above the headline.
        flag.visibility = if (model.top.flag.isEmpty()) View.GONE else View.VISIBLE
        timestamp.text = model.bottom.timestamp
        image.visibility = if (model.top.imageUrl.isEmpty()) View.GONE else View.VISIBLE
        // The plain placeholder shape shows until the image arrives, and stays when it cannot.
        if (model.top.imageUrl.isNotEmpty()) Glide.with(image).load(model.top.imageUrl).placeholder(placeholder).into(image)
    }

    override fun showBookmarked(bookmarked: Boolean, model: ArticleView.ArticleViewModel) {
        bookmark.isSelected = bookmarked
        bookmark.contentDescription = context.getString(
            if (bookmarked) R.string.teaser_list_bookmarked else R.string.teaser_list_unbookmarked
        )
    }

    /** [commentCount] is the article's comment count; a negative one hides the count. */
    override fun setCommentCount(bookmarkable: Boolean, commentCount: Int) {
        bookmark.visibility = if (bookmarkable) View.VISIBLE else View.GONE
        // The text is set even when the count is hidden.
        comments.visibility = if (commentCount < 0) View.GONE else View.VISIBLE
        comments.text = commentCount.toString()
    }

    override fun setLoading(loading: Boolean) {
        bookmark.isEnabled = loading
    }

    /**
     * Each get builds a new RxBinding stream; subscribing sets the view's click listener, so a
     * later subscriber replaces an earlier one.
     */
    override val commentsClicks: Observable<Unit>
        get() = comments.clicks()

    override val bookmarkClicks: Observable<Unit>
        get() = bookmark.clicks()

    override val tagClicks: Observable<Unit>
        get() = tag.clicks()
}
