/*
 * Filters the peer's status updates to those carrying levels, and attaches connections through the
 * session context.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** The audio of a session with the peer: the levels the peer reports in its status. */
class AudioSource(private val context: SessionContext) {
    fun levels(): Flow<*> = context.statusService.updates().filter { "levels" in it }

    fun attach(connection: Connection) = context.attach(connection)
}
