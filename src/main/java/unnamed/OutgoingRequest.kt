package unnamed

/** What a connection loop hands the frames of stream 0 and the requests of its peer to. */
typealias OutgoingRequest = ConnectionFrameHandler
