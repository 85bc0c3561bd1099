package unnamed

/** Puts the Settings screen into the app graph. */
class SettingsModule : ScreenModule("Settings")
