package unnamed

/** An update carrying one request model. */
data class RequestUpdate(val model: RequestModel)
