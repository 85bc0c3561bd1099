package unnamed

/** The job of one request a responder runs. */
typealias Task = kotlinx.coroutines.Job
