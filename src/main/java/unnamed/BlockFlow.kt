package unnamed

/** A flow that runs a collector block (`flow {}`): the first commit's name for ScopedFlowAdapter. */
typealias BlockFlow = ScopedFlowAdapter
