/*
 * A compound view showing an image with caption and credit, a container of paragraph views, and a
 * separate full-width paragraph. init inflates the layout and caches the child views; bind then
 * fills them from an OverFlowingContent and a TextSizeSource. Every paragraph goes through
 * HtmlFormatter with the same text style. The public image and caption helpers hand their work to
 * an OverflowingContentRenderer tagged with this class's simple name.
 */
package app.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.corners.CornerStyle
import theming.ColorResolver
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.TextSizeSource
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.solrodor.news.utils.PlaceholderDrawableProvider
import com.jaltevio.renfrewshirelive.R
import images.ImageLoader
import images.OverflowingContentRenderer
import transform.CropTransformation
import transform.ImageTransformation
import transformations.CornersTransformation

public class OverFlowingContentView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var image: ImageView
    private var paragraphsContainer: LinearLayout
    private var captionView: TextView
    private var creditView: TextView
    private var fullWidthView: MaterialTextView
    private val contentRenderer: OverflowingContentRenderer = OverflowingContentRenderer(
        context,
        OverFlowingContentView::class.java.simpleName
    )

    public fun bind(overFlowingContent: OverFlowingContent, textSizeProvider: TextSizeSource) {
        // Clearing first stops a rebind from stacking new paragraphs onto those from the previous
        // content.
        paragraphsContainer.removeAllViews()

        val paragraphVerticalMargin = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
        // Every paragraph but the last gets the vertical margin as bottom padding. With three
        // paragraphs, indices 0 and 1 get it and index 2 gets 0. A null text becomes an empty
        // string.
        overFlowingContent.paragraphs.forEachIndexed { i, p ->
            addParagraph(
                p.text ?: "",
                textSizeProvider,
                if (i == overFlowingContent.paragraphs.size - 1) 0 else paragraphVerticalMargin
            )
        }

        val overFlowingParagraph = overFlowingContent.overFlowParagraph
        bindParagraphStyle(
            fullWidthView,
            textSizeProvider,
            overFlowingParagraph.text ?: ""
        )

        val corners = CornerStyle.TopCorners
        // Crops first, then rounds only the top corners.
        val imageRequest = ImageLoader.with(context).load(overFlowingContent.image.imageUrl)
            .transform(CropTransformation(), getCornersTransformation(corners))
        // Missing dimensions become 0 and are passed on as such to size the placeholder.
        val width = overFlowingContent.image.imageWidth ?: 0
        val height = overFlowingContent.image.imageHeight ?: 0

        val placeholderDrawable = getCornerDrawable(width, height, corners)
        imageRequest.placeholder(placeholderDrawable).into(image)

        // The image text goes straight into the caption view, while the credit string goes through
        // setCaption.
        captionView.text = overFlowingContent.image.text
        setCaption(captionView, creditView, overFlowingContent.image.imageCredit)
    }

    private fun addParagraph(text: String, textSize: TextSizeSource, paddingBottom: Int) {
        val paragraph = MaterialTextView(context)
        layoutParagraph(paragraph, textSize, text, paddingBottom)
        paragraphsContainer.addView(paragraph)
    }

    private fun layoutParagraph(
        paragraph: MaterialTextView,
        textSize: TextSizeSource,
        text: String,
        bottomPadding: Int
    ) {
        bindParagraphStyle(paragraph, textSize, text)
        paragraph.setPaddingRelative(0, 0, 0, bottomPadding)
    }

    private fun bindParagraphStyle(paragraph: MaterialTextView, textSize: TextSizeSource, text: String) {
        // The text appearance is applied first because it can reset size and colour; the spacing,
        // colours and size set after it then take effect.
        TextViewCompat.setTextAppearance(paragraph, R.style.TextAppearance_Body1_Paragraph)
        paragraph.setLineSpacing(
            resources
                .getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph)
                .toFloat(),
            1.0f
        )
        paragraph.setTextColor(ColorResolver.resolve(context, android.R.attr.textColorSecondary))
        paragraph.setLinkTextColor(ColorResolver.resolve(context, R.attr.colorway))
        // Routes taps on link spans through LinkTouchMovementMethod.
        paragraph.movementMethod = LinkTouchMovementMethod
        paragraph.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.getParagraphTextSize())
        // The provider's paragraph line count is passed as the bullet radius, and the small gap
        // dimension as the bullet indent.
        paragraph.text = HtmlFormatter.formatText(
            text,
            textSize.getParagraphLineCount(),
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
        )
    }

    init {
        ViewGroup.inflate(context, R.layout.overflowing_view, this)
        image = findViewById(R.id.ivOverFlowing)
        paragraphsContainer = findViewById(R.id.llOverFlowingParagraphs)
        captionView = findViewById(R.id.lblImageContentCaption)
        creditView = findViewById(R.id.lblImageContentCredit)
        fullWidthView = findViewById(R.id.lblOverFlowingFullWidth)

        // This horizontal padding applies only to the paragraph container, not to the full-width
        // paragraph.
        val paragraphMargin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        paragraphsContainer.setPaddingRelative(paragraphMargin, 0, paragraphMargin, 0)
    }

    /**
     * This and the remaining public helpers return whatever contentRenderer gives, without
     * touching this view's state.
     */
    public fun getCenterCropTransformation(): ImageTransformation {
        return contentRenderer.getCenterCropTransformation()
    }

    public fun getCornersTransformation(cornersType: CornerStyle): CornersTransformation {
        return contentRenderer.getCornersTransformation(cornersType)
    }

    public fun getCornerDrawable(
        width: Int,
        height: Int,
        cornersType: CornerStyle
    ): Drawable {
        return contentRenderer.getCornerDrawable(width, height, cornersType)
    }

    public fun getDefaultPlaceholder(): Drawable {
        return contentRenderer.getDefaultPlaceholder()
    }

    /**
     * bind calls this with this view's own caption and credit views.
     */
    public fun setCaption(captionView: TextView?, creditView: TextView?, caption: String?) {
        contentRenderer.setCaption(captionView, creditView, caption)
    }

    public fun bindImageCredit(defaultPlaceholder: PlaceholderDrawableProvider?, creditView: View) {
        contentRenderer.bindImageCredit(defaultPlaceholder, creditView)
    }
}
