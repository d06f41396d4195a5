package app.lifecycle

/** Lifecycle callbacks that start and stop a [Startable]. */
enum class LifecycleMode {

    /** Callbacks: onCreate/onDestroy. */
    CREATE_DESTROY,

    /** Callbacks: onStart/onStop. */
    START_STOP,

    /** Callbacks: onResume/onPause. */
    RESUME_PAUSE,
}
