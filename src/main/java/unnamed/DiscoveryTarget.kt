package unnamed

/** A peer's [address] as discovery found it, without a port. */
data class DiscoveryTarget(val address: String) : PeerTarget
