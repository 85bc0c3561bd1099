package unnamed

/** Answers a request-stream. */
typealias RequestStreamResponder = ResourceSubscriber
