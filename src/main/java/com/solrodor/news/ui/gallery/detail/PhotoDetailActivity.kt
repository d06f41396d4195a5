package com.solrodor.news.ui.gallery.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.model.ImageContentType
import com.jaltevio.renfrewshirelive.R
import images.ImageLoader

/**
 * The photo detail screen in its plainest form: the photo at "position" of the "photos" extra, with
 * its description and credits, laid out like a gallery row.
 */
class PhotoDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_item_photo_gallery)
        @Suppress("DEPRECATION")
        val photos = intent.getParcelableArrayListExtra<ImageContentType>("photos").orEmpty()
        val photo = photos[intent.getIntExtra("position", 0)]
        findViewById<TextView>(R.id.image_description_TextView).text = photo.description
        findViewById<TextView>(R.id.image_credits_TextView).text =
            photo.credits?.let { getString(R.string.gallery_image_credits, it) }
        ImageLoader.with(this).load(photo.url).into(findViewById<ImageView>(R.id.image_GalleryImageView))
    }
}
