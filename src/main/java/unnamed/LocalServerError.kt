package unnamed

/** Talking to the local helper server failed with [cause]. */
data class LocalServerError(val cause: Exception)
