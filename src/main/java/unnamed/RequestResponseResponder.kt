package unnamed

/** Answers a request-response. */
typealias RequestResponseResponder = EncodingHandler
