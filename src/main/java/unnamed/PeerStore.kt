/*
 * Every send, message flow and request waits on a one-shot connection slot, so a store can be used
 * before the peer connects. A request starts watching for its reply before it sends, so a fast
 * reply cannot be missed.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject

/**
 * One of a session's stores: its part of the talk with the peer over the session's connection,
 * once [attach] gave it one. Messages wait for the connection; a request waits for its reply.
 */
abstract class PeerStore(protected val environment: Environment) {
    private val line = CompletableDeferred<Connection>()

    fun attach(connection: Connection) {
        // complete does nothing after the first call, so a second attach keeps the first
        // connection.
        line.complete(connection)
    }

    protected suspend fun send(kind: String, body: JsonObject = JsonObject(emptyMap())) = line.await().send(PeerMessage(kind, body))

    /** The bodies of the peer's messages of [kind], from now on. */
    protected fun messages(kind: String): Flow<JsonObject> =
        flow { emitAll(line.await().incoming.filter { it.kind == kind }) }.map { it.body }

    /** Sends [kind] and waits for the peer's reply to it. */
    protected suspend fun request(kind: String, body: JsonObject = JsonObject(emptyMap())): JsonObject {
        val connection = line.await()
        return coroutineScope {
            // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
            // watching incoming when the send on the next line goes out.
            val reply = async(start = CoroutineStart.UNDISPATCHED) {
                connection.incoming.first { it.kind == kind + PeerMessage.REPLY }
            }
            connection.send(PeerMessage(kind, body))
            reply.await().body
        }
    }
}
