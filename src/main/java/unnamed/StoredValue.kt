package unnamed

/** A value that a [StateSaver] persists. */
interface StoredValue
