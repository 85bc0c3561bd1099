package unnamed

/** A flow that runs a collector block (`flow {}`): another name for ScopedFlowAdapter. */
typealias BlockFlow = ScopedFlowAdapter
