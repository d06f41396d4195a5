package com.solrodor.news.utils

import android.content.Context

/** Keeps the application context for the static helpers that are given none. */
object AppUtils {
    @JvmStatic
    lateinit var context: Context
        private set

    /** Called once at app start; only the application context is kept, never an activity. */
    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
