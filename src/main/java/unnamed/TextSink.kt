package unnamed

/** Answers a request-stream of a multiplexed connection. */
typealias TextSink = ResourceSubscriber
