package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** Images of the discover and followed screens, from the app's R. */
object DrawableIds {
    val ic_topic_tablet_checked_v2 = R.drawable.ic_topic_tablet_checked_v2
    val ic_topic_tablet_unchecked_v2 = R.drawable.ic_topic_tablet_unchecked_v2
    val ic_checkbox_on = R.drawable.ic_checkbox_on
    val ic_checkbox_off = R.drawable.ic_checkbox_off
}
