package images

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.corners.CornerStyle
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.utils.PlaceholderDrawableProvider
import com.solrodor.news.utils.PlaceholderSizeEstimator
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import transform.CropTransformation
import transform.ImageTransformation
import transformations.CornersTransformation
import views.hide
import views.show

/**
 * Image pieces of an article view: transformations, placeholders sized for the view [viewId]
 * (whose width the placeholder provider records once bindImageCredit has run), caption and credit.
 */
class OverflowingContentRenderer(private val context: Context, private val viewId: String) {

    private var placeholderProvider: PlaceholderDrawableProvider? = null

    private val cornerRadius: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.lead_image_rounded_corners)

    fun getCenterCropTransformation(): ImageTransformation = CropTransformation()

    fun getCornersTransformation(cornersType: CornerStyle): CornersTransformation = when (cornersType) {
        CornerStyle.NoCorners -> RoundedCornersTransformation(0, 0)
        CornerStyle.TopCorners -> RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
        CornerStyle.AllCorners -> RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
    }

    /** A placeholder of the image's shape scaled to the view's width; the default one before a provider is bound. */
    fun getCornerDrawable(width: Int, height: Int, cornersType: CornerStyle): Drawable =
        placeholderProvider?.createDrawable(
            context, viewId, width, height, PlaceholderSizeEstimator.DefaultPlaceholderSizeEstimator(),
            R.color.colorSurfaceVariant, cornersType, cornerRadius.toFloat()
        ) ?: getDefaultPlaceholder()

    fun getDefaultPlaceholder(): Drawable =
        placeholderProvider?.getPlaceholderDrawable(context.resources, context.theme)
            ?: ColorDrawable(ContextCompat.getColor(context, R.color.colorSurfaceVariant))

    /** Shows [caption] in the credit view, or hides it when there is none; an empty caption view is hidden too. */
    fun setCaption(captionView: TextView?, creditView: TextView?, caption: String?) {
        captionView?.apply { if (text.isNullOrEmpty()) hide() else show() }
        creditView?.apply {
            text = caption
            if (caption.isNullOrEmpty()) hide() else show()
        }
    }

    /** Keeps the provider for placeholders and has it record [creditView]'s width under this renderer's view id. */
    fun bindImageCredit(defaultPlaceholder: PlaceholderDrawableProvider?, creditView: View) {
        placeholderProvider = defaultPlaceholder
        defaultPlaceholder?.bindView(viewId, creditView)
    }
}
