package unnamed

/** Puts the Preferences screen into the app graph. */
class PreferencesModule : ScreenModule("Preferences")
