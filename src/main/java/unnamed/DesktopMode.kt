package unnamed

/** The operating system an authorized device runs. */
enum class DesktopMode { WINDOWS, MAC, LINUX }
