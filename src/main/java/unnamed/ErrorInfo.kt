package unnamed

/** An error reported as data, with its [detail] message. */
data class ErrorInfo(val detail: String)
