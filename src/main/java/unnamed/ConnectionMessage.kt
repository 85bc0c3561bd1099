package unnamed

/** A message sent to one connection: a peer message. */
typealias ConnectionMessage = PeerMessage
