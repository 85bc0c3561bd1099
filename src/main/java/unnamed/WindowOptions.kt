package unnamed

/** How the window closer closes windows. */
class WindowOptions
