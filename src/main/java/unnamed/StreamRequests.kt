/*
 * Turns options, or null for the defaults, into a flow of items.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Opens the streams a session requests; [options] may be null for the defaults. */
fun interface StreamRequests {
    fun open(options: Any?): Flow<Any?>
}
