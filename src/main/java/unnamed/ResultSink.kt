package unnamed

/** The fetched results, as a flow. */
typealias ResultSink = BoundFlow
