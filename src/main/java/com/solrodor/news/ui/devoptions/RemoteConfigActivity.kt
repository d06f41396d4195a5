package com.solrodor.news.ui.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.utils.ToolbarHelper
import id.RemoteConfig
import id.FeatureFlags

/** Developer screen: the remote config flags the app reads, with their current values. */
class RemoteConfigActivity : RemoteConfigHiltBase() {

    lateinit var remoteConfig: RemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_config)
        val toolbar = findViewById<Toolbar>(R.id.remote_config_toolbar)
        ToolbarHelper.setupToolbar(toolbar, this, getString(R.string.remote_config_title))
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val values = findViewById<TextView>(R.id.remote_config_values)
        values.text = describe()
        // A fetch that lands while the screen is open redraws the values.
        addDisposable(
            remoteConfig.updates()
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe { values.text = describe() }
        )
    }

    /** One "key: value" line per flag. */
    private fun describe(): String =
        FeatureFlags.keys().joinToString("\n") { key -> "$key: ${remoteConfig.getBoolean(key)}" }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, RemoteConfigActivity::class.java))
    }
}
