package unnamed

/** Where a peer is: an address with its port, or a discovered address whose port the settings give. */
sealed interface PeerTarget
