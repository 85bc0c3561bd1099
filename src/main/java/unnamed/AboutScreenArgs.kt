package unnamed

/** What the About window tells: the app's name and version. */
data class AboutScreenArgs(val appName: String, val version: String)
