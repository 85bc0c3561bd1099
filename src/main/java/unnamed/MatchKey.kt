package unnamed

/** The key that events and list entries are matched by. */
data class MatchKey(val value: Any?)
