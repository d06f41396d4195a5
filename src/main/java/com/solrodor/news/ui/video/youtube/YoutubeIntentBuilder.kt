package com.solrodor.news.ui.video.youtube

import videoplayer.ArticleIntentBuilder

/** Builds the intent of the YouTube player screen, with the same extras as the article player. */
class YoutubeIntentBuilder : ArticleIntentBuilder(YoutubePlayerActivity::class.java)
