package unnamed

/** Starts the app's servers, as the settings say. */
class ServerStarter(private val settings: Dispatcher)
