package unnamed

/** Launches windows through the [opener]; the stream configurator holds it. */
class WindowLauncher(private val opener: WindowOpener)
