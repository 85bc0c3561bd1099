/*
 * Gives access to whichever Flushable output handler is current.
 */
package unnamed

import java.io.Flushable

/** Holds the output handler currently in use. */
interface HandlerHolder {
    val handler: Flushable
}
