package unnamed

/** A call to the other side that failed, or was cancelled while its caller was still active; the cause is what happened. */
class CancellationWrapper : IllegalStateException("The call to the other side did not complete")
