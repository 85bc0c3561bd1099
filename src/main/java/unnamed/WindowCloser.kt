package unnamed

/** Shell of B10's WindowCloser: the stream configurator only holds it. */
class WindowCloser
