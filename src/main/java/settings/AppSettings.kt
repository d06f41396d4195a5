package settings

/** Injected into the article screens, which read nothing from it. */
class AppSettings
