package data

/** Injected into AppLaunchReceiver, which reads nothing from it. */
class SettingsManager
