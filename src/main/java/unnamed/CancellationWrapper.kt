package unnamed

/** A cancellation that did not come from the caller itself, carried as a plain failure (the cause is the cancellation). */
class CancellationWrapper : IllegalStateException("Cancelled outside of the caller")
