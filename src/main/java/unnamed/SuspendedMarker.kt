package unnamed

/** Marks a [ResultWrapper] that holds no value. */
open class SuspendedMarker
