package unnamed

/** A failed result held where a decoded value would otherwise be. */
class FailureResult(@JvmField val exception: Throwable)
