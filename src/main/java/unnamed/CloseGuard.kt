/*
 * Keeps two flags that both start false; started is volatile, so a write to it is seen by other
 * threads that read it.
 */
package unnamed

/** A guard flag shared by a source's readers: whether it was seen closed, and whether its start happened. */
class CloseGuard {
    var isClosed: Boolean = false

    @Volatile
    var started = false
}
