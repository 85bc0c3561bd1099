/*
 * Opens and releases the sync TCP listening socket in the port binder under one fixed name; port
 * maps the binder's table to that entry and emits only when it changes.
 */
package unnamed

import java.net.ServerSocket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Sync's TCP side: the port the peer's control connection comes in on. */
class LeftSource(private val binder: PortBinder, private val dispatchers: DispatcherPair) {
    /** The listening port, or null while sync does not run. */
    val port: Flow<Int?> = binder.ports.map { it[NAME] }.distinctUntilChanged()

    suspend fun open(): Int = binder.bind(NAME) { ServerSocket(it) }

    suspend fun close() = binder.release(NAME)

    private companion object {
        const val NAME = "sync-tcp"
    }
}
