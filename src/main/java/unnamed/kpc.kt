package unnamed

/** A timed value: [h] is its length in whole milliseconds, as the native engine takes it. */
class kpc(@JvmField val h: Long)
