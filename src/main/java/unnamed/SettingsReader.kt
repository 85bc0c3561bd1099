package unnamed

/** Reads the app settings for the windows. */
class SettingsReader(val settings: Dispatcher)
