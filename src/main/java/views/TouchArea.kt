package views

import android.graphics.Rect
import android.view.View

/** The area, in the parent's coordinates, where touches reach this view. */
fun View.touchArea(): Rect = Rect().also { getHitRect(it) }
