package unnamed

/** A flag that tells whether a source has been seen closed. */
class CloseGuard {
    var isClosed: Boolean = false
}
