package unnamed

/** Shell of B10's WindowLauncher: the stream configurator only holds it. */
class WindowLauncher
