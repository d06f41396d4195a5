package com.solrodor.news.ui.video.youtube

import videoplayer.VideoPlayerActivity

/** The YouTube player screen in its plainest form: it shows its extras. */
class YoutubePlayerActivity : VideoPlayerActivity()
