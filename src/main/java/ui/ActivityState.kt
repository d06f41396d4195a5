package ui

import android.app.Activity
import util.ActivityHelper

/** True when there is no activity, or it is finishing or destroyed. */
fun isActivityGone(activity: Activity?): Boolean = ActivityHelper.isUnavailable(activity)
