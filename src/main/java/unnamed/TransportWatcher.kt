package unnamed

/** Watches a connection's transport. */
class TransportWatcher
