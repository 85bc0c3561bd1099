package unnamed

/** The ports sync listens on while it runs. */
data class SyncPorts(val tcp: Int, val udp: Int)
