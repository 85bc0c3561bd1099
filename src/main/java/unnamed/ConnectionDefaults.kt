package unnamed

/** The connection policy as AppComponent2 names it. */
class ConnectionDefaults : ConnectionPolicy()
