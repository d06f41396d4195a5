package com.jaltevio.podcasts.ui.player.fullscreen

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The full-screen podcast player: shows the episode it is opened with. */
class PodcastPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE).orEmpty() })
    }

    companion object {
        const val EXTRA_TITLE = "title"
    }
}
