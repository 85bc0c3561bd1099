package unnamed

/** A client's session with the phone: its [connection] and the index of the stream it reads. */
class ClientSession(val connection: ClientConnection, val streamIndex: Int)
