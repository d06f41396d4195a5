package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** Colours the discover and followed screens use, from the app's R. */
object ColorIds {
    val colorPrimary = R.color.colorPrimary
    val colorPrimaryVariant = R.color.colorPrimaryVariant
    val colorPrimaryOnSurface = R.color.colorPrimaryOnSurface
    val colorOnPrimary = R.color.colorOnPrimary
    val colorSurface = R.color.colorSurface
    val colorSurfaceVariant = R.color.colorSurfaceVariant
    val textColorSecondary = R.color.textColorSecondary
}
