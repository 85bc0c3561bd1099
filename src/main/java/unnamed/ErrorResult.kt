package unnamed

/** A failure's cause, as a [Failure] carries it. */
data class ErrorResult(val error: Throwable)
