package unnamed

/** The first commit's name for the app settings as a whole, where the connect classes read them. */
typealias Job = JsonSettings
