package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.renfrewshirelive.R

/** The one-time introduction shown on the first start of the main screen. */
class TutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        findViewById<Button>(R.id.tutorial_done).setOnClickListener { finish() }
    }
}
