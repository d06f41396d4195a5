package viewutils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

/** VISIBLE for true, GONE for false. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** True when there is no activity or it is finishing. */
fun Activity?.isFinishingOrNull(): Boolean = this == null || isFinishing

/**
 * Shows the layout of [stub]: the first call inflates it under [inflatedId], later calls make the
 * view found by that id in this group visible again.
 */
fun ViewGroup.showStub(stub: ViewStub, inflatedId: Int) {
    val inflated = findViewById<View>(inflatedId)
    if (inflated != null) {
        inflated.visibility = View.VISIBLE
    } else {
        stub.inflatedId = inflatedId
        stub.inflate()
    }
}

/** Hides the layout inflated from [stub] under [inflatedId]; nothing happens while it is not inflated. */
fun ViewGroup.hideStub(stub: ViewStub, inflatedId: Int) {
    findViewById<View>(inflatedId)?.visibility = View.GONE
}
