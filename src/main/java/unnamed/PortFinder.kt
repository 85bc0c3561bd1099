/*
 * Tries each port of the range in order and returns the first socket that opens.
 */
package unnamed

import java.io.IOException
import java.net.BindException

/** Finds the first port of the [base] range that a socket can bind to. */
open class PortFinder(private val base: PortBase) {
    /** The socket [open] binds to the first free port of the range; fails when none is free. */
    fun <T> bind(open: (port: Int) -> T): T {
        var last: IOException? = null
        // With the defaults it tries 47810 through 47819; a count of 0 tries none.
        for (port in base.first until base.first + base.count) {
            try {
                return open(port)
            } catch (e: IOException) {
                // Only an IOException moves on to the next port; any other exception ends the
                // search at once.
                last = e
            }
        }
        // The last failure becomes the cause; an empty range throws with no cause.
        throw BindException("No free port in ${base.first}..${base.first + base.count - 1}").apply { last?.let(::initCause) }
    }
}
