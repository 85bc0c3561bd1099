package unnamed

/** The device a stream uses. */
sealed interface StreamSource
