/*
 * Supplies the system sans-serif family for regular and bold text; the medium variant uses
 * sans-serif-medium with bold style.
 */
package com.solrodor.news.ui.article.fragment

import android.content.Context
import android.graphics.Typeface

class SansSerifTypefaceProvider(context: Context) : TypefaceProvider {

    override fun getRegularTypeface() = Typeface.create("sans-serif", Typeface.NORMAL)
    override fun getBoldTypeface() = Typeface.create("sans-serif", Typeface.BOLD)

    fun getMediumTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
}
