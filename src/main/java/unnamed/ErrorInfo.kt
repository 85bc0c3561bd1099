package unnamed

/** What went wrong, as a [Failure] carries it. */
interface ErrorInfo
