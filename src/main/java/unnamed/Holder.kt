package unnamed

/** Holds one value. */
class Holder<T>(val value: T)
