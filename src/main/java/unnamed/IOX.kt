/*
 * Closes a resource, sending an IOException from close to a callback instead of the caller.
 */
package unnamed

import java.io.Closeable
import java.io.IOException

/** Quiet closing: a failure to close goes to the given closer instead of the caller. */
object IOX {
    fun close(closer: (Throwable) -> Unit, closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: IOException) {
            closer(e)
        }
    }
}
