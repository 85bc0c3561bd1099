package unnamed

/** A request to run what is registered under [name]. */
data class DispatchRequest(val name: String)
