/*
 * Awaits the work and then onComplete, which can be replaced; if the work throws, onComplete is
 * skipped.
 */
package unnamed

/** Runs work, then its completion step; by default that step does nothing. */
class CompletionOwner {
    var onComplete: suspend () -> Unit = CompletionCoroutine(this)

    suspend fun run(work: suspend () -> Unit) {
        work()
        onComplete()
    }
}
