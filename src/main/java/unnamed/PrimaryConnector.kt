package unnamed

/** ConnectRetrier's name for the primary connector, which is the connection loop. */
typealias PrimaryConnector = ConnectionLoop
