package unnamed

/** Closes windows by name, with the [options] given; the stream configurator holds it. */
class WindowCloser(private val windows: WindowStateHolder, private val options: WindowOptions)
