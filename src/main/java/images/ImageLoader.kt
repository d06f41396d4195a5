/*
 * Wraps a Glide request in a fluent builder. with() gets Glide's request manager for a context,
 * and Loader.load() starts a request for the model. Each option method replaces the held request
 * with the one Glide returns and hands back the same ImageLoader, so calls chain. into() starts
 * the load into the view, so only options set before it take effect.
 */
package images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Loads an image into a view through Glide:
 * `ImageLoader.with(context).load(url).placeholder(drawable).into(imageView)`.
 */
class ImageLoader private constructor(private var request: RequestBuilder<Drawable>) {

    class Loader internal constructor(private val glide: RequestManager) {
        /** A URL, a drawable, or null for an empty load that shows only the placeholder. */
        fun load(model: Any?): ImageLoader = ImageLoader(glide.load(model))
    }

    /**
     * Each option keeps the request Glide returns, so the next option builds on it.
     */
    fun placeholder(drawable: Drawable?): ImageLoader = apply { request = request.placeholder(drawable) }

    fun placeholder(@DrawableRes resId: Int): ImageLoader = apply { request = request.placeholder(resId) }

    fun transform(vararg transformations: Transformation<Bitmap>): ImageLoader =
        apply { request = request.transform(*transformations) }

    fun centerCrop(): ImageLoader = apply { request = request.centerCrop() }

    fun circleCrop(): ImageLoader = apply { request = request.circleCrop() }

    fun crossFade(): ImageLoader = apply { request = request.transition(DrawableTransitionOptions.withCrossFade()) }

    fun into(view: ImageView) {
        request.into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): Loader = Loader(Glide.with(context))
    }
}
