/*
 * Opens each routed link in ExternalLinkActivity, passing the URI as a string with the application
 * context.
 */
package app.articledetail

import android.app.Activity
import android.net.Uri
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import chrometabs.LinkRouter

class ExternalLinkOpener() : LinkRouter.LinkHandler {
    override fun openLink(activity: Activity, uri: Uri) {
        activity.startActivity(ExternalLinkActivity.createIntent(uri.toString(), activity.applicationContext))
    }
}
