/*
 * Serves the hello exchange. The handler claims only "hello" messages and posts the peer's
 * announced name and version to the event queue. It then looks up the local host name off the
 * caller's thread and replies with that name and VersionReceiver.VERSION in a JSON object.
 */
package unnamed

import java.net.InetAddress
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Answers the peer's hello with this computer's name and the app's version, and records the peer
 * (its name and version) in the event queue.
 */
class ServerHandshakeHandler(
    private val json: Json,
    private val events: EventQueue,
    private val gateway: RequestGateway,
    private val platform: PlatformServices,
    private val dispatchers: DispatcherProvider,
    private val settings: Dispatcher,
) : MessageHandler {
    /**
     * The match is exact and case-sensitive, so any other kind, such as "Hello", is left to other
     * handlers.
     */
    override fun takes(kind: String) = kind == "hello"

    override suspend fun handle(message: PeerMessage): PeerMessage {
        // The event is posted before the reply is built, so the peer is recorded even if the
        // host-name lookup then throws.
        events.post("Peer ${message.text("name")} ${message.text("version")} connected")
        // The name lookup may ask the network, so it runs on the blocking-work dispatcher.
        val name = withContext(dispatchers.dispatcher.value) { InetAddress.getLocalHost().hostName }
        return message.reply(buildJsonObject {
            put("name", name)
            put("version", VersionReceiver.VERSION)
        })
    }
}
