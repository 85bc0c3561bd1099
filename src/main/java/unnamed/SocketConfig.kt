package unnamed

/** Where a receiver listens for the phone's audio packets: [port] on every interface (0: a free port), packets of at most [maxPacketSize] bytes. */
class SocketConfig(val port: Int = 0, val maxPacketSize: Int = 65_507)
