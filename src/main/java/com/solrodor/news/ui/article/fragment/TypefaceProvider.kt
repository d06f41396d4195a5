/*
 * Contract for supplying a regular and a bold Typeface.
 */
package com.solrodor.news.ui.article.fragment

import android.graphics.Typeface

interface TypefaceProvider {

    fun getRegularTypeface(): Typeface
    fun getBoldTypeface(): Typeface
}
