package unnamed

/** A flow made from a body. */
typealias WrappedFlow = ScopedFlowAdapter
