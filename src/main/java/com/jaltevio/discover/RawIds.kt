package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** Animations of the followed screens, from the app's R. */
object RawIds {
    val follow_a_tags = R.raw.follow_a_tags
}
