package unnamed

/** No device of its own: the stream uses the system default. */
data object NoSource : StreamSource
