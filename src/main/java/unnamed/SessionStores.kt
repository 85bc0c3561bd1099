/*
 * Splits one peer connection into stores by message kind. Each store reads its kinds as flows and
 * sends or requests its own through the PeerStore base. SessionContext holds one store of each
 * kind, and attach gives them all the same connection.
 */
package unnamed

import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The peer's settings as it reports them. */
class ConfigStore(environment: Environment) : PeerStore(environment) {
    fun updates(): Flow<JsonObject> = messages("settings")
}

/** The peer's status (levels, battery, …) as it reports it. */
class TimeSource(environment: Environment) : PeerStore(environment) {
    fun updates(): Flow<JsonObject> = messages("status")
}

/** Input to and from the peer: its input events, and text and key presses sent to it. */
class EventBus(environment: Environment) : PeerStore(environment) {
    fun events(): Flow<JsonObject> = messages("input.event")

    /**
     * The when covers the sealed InputRequest, so a new kind of input does not compile until it
     * has a case here.
     */
    suspend fun send(input: InputRequest) = when (input) {
        is TextInput -> send("input.text", buildJsonObject { put("text", input.payload.text) })
        is KeyPressRequest -> send("input.key", buildJsonObject { put("key", input.code.name) })
    }
}

/** The peer's audio devices: the one it uses for a direction. */
class DeviceStore(environment: Environment) : PeerStore(environment) {
    /**
     * Cold: each collection sends a new device.get request and emits its single answer.
     */
    fun devices(request: DeviceRequest): Flow<DeviceAnswer> = flow {
        val reply = request("device.get", buildJsonObject { put("direction", request.direction) })
        // A reply without a device throws from getValue, and one whose device is not an object
        // throws from jsonObject.
        emit(DeviceAnswer(reply.getValue("device").jsonObject))
    }
}

/** The end of the session: the reason sent to the peer, or the notice that its end was seen. */
class ConnectionStore(environment: Environment) : PeerStore(environment) {
    suspend fun send(event: DeviceEvent) = when (event) {
        // DisconnectNotice sends no body; every other event becomes a stop carrying its message as
        // the reason.
        DisconnectNotice -> send("lifecycle.stopConfirmation")
        else -> send("lifecycle.stop", buildJsonObject { put("reason", event.message) })
    }
}

/** The session's streams on the peer: new stream ids, and the streams started or accepted. */
class NetworkGateway(environment: Environment) : PeerStore(environment) {
    /**
     * Throws when the reply lacks an integer id.
     */
    suspend fun open(request: OpenStreamRequest): OpenedStream =
        OpenedStream(StreamRef(request("streams.newId").getValue("id").jsonPrimitive.int))

    /** The streams the peer asks for: of what kind, with what spec. */
    fun requests(): Flow<Pair<StreamKind, StreamSpec>> = messages("streams.request").map { body ->
        StreamKind.valueOf(body.getValue("kind").jsonPrimitive.content) to
            environment.format.json.decodeFromJsonElement(StreamSpec.serializer(), body.getValue("spec"))
    }

    /** What the peer reports about stream [id] as it runs. */
    fun updates(id: Int): Flow<JsonObject> = messages("streams.update").filter { it["id"]?.jsonPrimitive?.intOrNull == id }

    /** Sends [pcm], 16-bit little-endian samples, as a packet of the stream [stream]. */
    suspend fun packet(stream: String, pcm: ByteArray) = send(
        "stream.packet",
        buildJsonObject {
            put("stream", stream)
            // Standard Base64 with padding: 4 bytes, that is two 16-bit samples, become 8
            // characters.
            put("data", Base64.getEncoder().encodeToString(pcm))
        },
    )

    /**
     * True sends streams.accept and false sends streams.start; the body is the same either way.
     */
    suspend fun start(kind: StreamKind, spec: StreamSpec, accepted: Boolean) = send(
        if (accepted) "streams.accept" else "streams.start",
        buildJsonObject {
            put("kind", kind.name)
            // The spec goes in as a JSON element, the same form requests() decodes.
            put("spec", environment.format.json.encodeToJsonElement(StreamSpec.serializer(), spec))
        },
    )
}

/**
 * These stores have no calls of their own but still take the connection in attach.
 */
class PreferenceStore(environment: Environment) : PeerStore(environment)

class LogWriter(environment: Environment) : PeerStore(environment)

class SecurityProvider(environment: Environment) : PeerStore(environment)

/** The stores of one session with a peer. */
class SessionContext(
    val settingsService: ConfigStore,
    val metadata: MetadataWriter,
    val deviceService: DeviceStore,
    val inputService: EventBus,
    val connectionService: ConnectionStore,
    val preferences: PreferenceStore,
    val logs: LogWriter,
    val statusService: TimeSource,
    val streamService: NetworkGateway,
    val security: SecurityProvider,
) {
    /**
     * All ten stores get the same connection, in the order listed.
     */
    fun attach(connection: Connection) = listOf(
        settingsService, metadata, deviceService, inputService, connectionService, preferences, logs, statusService,
        streamService, security,
    ).forEach { it.attach(connection) }
}
