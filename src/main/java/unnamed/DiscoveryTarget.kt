package unnamed

/** A host found by, or searched by, discovery: only its address; the port comes from settings. */
data class DiscoveryTarget(val address: String)
