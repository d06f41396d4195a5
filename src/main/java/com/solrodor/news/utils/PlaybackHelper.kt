package com.solrodor.news.utils

import android.content.Context

/** The app-wide playback helper, registered in the service locator at start for the podcast screens. */
class PlaybackHelper(val context: Context)
