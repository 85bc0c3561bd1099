package unnamed

/** The app settings as a whole, as the connect classes read them. */
typealias Job = JsonSettings
