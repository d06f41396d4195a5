package tracking

/**
 * The tracker a screen reports through; the analytics module's Tracker is one.
 */
interface ScreenTracker
