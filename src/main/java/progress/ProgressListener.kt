package progress

/** Hears playback progress: [current] position and [total] duration, in seconds. */
fun interface ProgressListener {
    fun onProgress(current: Double, total: Double)
}
