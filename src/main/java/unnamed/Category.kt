package unnamed

/** A request's category, as the peer names it. */
data class Category(val value: String)
