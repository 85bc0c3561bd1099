package unnamed

/** A handler of the lines the phone sends on a receiver connection. */
interface PeerLineHandler {
    /** Runs once as the connection starts. */
    suspend fun start(connection: DeviceConnectionImpl) {}

    /** Handles [line], which every handler of the connection is given in turn. */
    suspend fun handle(line: String, connection: DeviceConnectionImpl) {}
}
