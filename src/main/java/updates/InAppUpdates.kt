package updates

import logging.Logger

/**
 * The main screen's in-app update flow. The store's update service is not linked into this build,
 * so a check always finds the installed version current: no download starts and the listener
 * hears nothing.
 */
class InAppUpdates {

    interface UpdateListener {
        fun onImmediateUpdateCancelled()

        fun onFlexibleUpdateCancelled()

        fun onDownloadCompleted()

        fun onProgressUpdate(bytes: Long, totalBytesToDownload: Long)
    }

    private var listener: UpdateListener? = null

    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    fun checkForUpdate() {
        Logger.debug("In-app update check: no update service, the installed version is current")
    }

    /** Installs a downloaded update; there is none to install. */
    fun completeUpdate() {}

    fun destroy() {
        listener = null
    }
}
