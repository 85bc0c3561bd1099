package unnamed

/** Remembers whether a start has already happened. */
class CloseGuard {
    @Volatile
    var started = false
}
