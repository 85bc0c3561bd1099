package unnamed

/** Answers a request-channel of a multiplexed connection. */
typealias ChunkSink = RequestChannelResponder
