package unnamed

/** The failure a [wrapCatching] block ended with. */
data class FlowFailure(val cause: Throwable)
