package unnamed

/** A decoded entry's key. */
data class DecodedEntryKey(val key: String?)
