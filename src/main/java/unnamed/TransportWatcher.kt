package unnamed

/** The watcher of a connection's transport, as AppComponent2 makes it. */
class TransportWatcher
