package unnamed

/** A decoded entry's key. */
data class Wrapper2(val key: String?)
