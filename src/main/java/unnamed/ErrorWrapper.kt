package unnamed

/** A failure that carries the [info] to show for it. */
class ErrorWrapper(val info: ErrorInfo) : Exception(info.detail)
