package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet

/** The header of an article the adapter gives the video header type; drawn like the image header. */
class LeadVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LeadImageView(context, attrs, defStyleAttr)
