package unnamed

/** The request a stream route reads its options from. */
typealias DiscoveryOptions = ResourceEvent
