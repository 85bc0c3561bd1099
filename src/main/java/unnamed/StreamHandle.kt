package unnamed

/** The job of a request this side opened. */
typealias StreamHandle = kotlinx.coroutines.Job
