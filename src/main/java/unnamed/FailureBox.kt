package unnamed

/** Marks a [ResultWrapper] whose source closed, normally ([cause] null) or with [cause]. */
class FailureBox(val cause: Throwable?) : SuspendedMarker()
