package unnamed

/** Answers a request-response of a multiplexed connection. */
typealias ByteSink = EncodingHandler
