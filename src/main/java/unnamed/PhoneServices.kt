/*
 * Every route reads or updates one map from session id to string spec. Opening a session adds an
 * empty spec and launches its work in the remote session. A watcher cancels that work once the id
 * leaves the map, which is how stop ends a session and how awaitCancellation learns of it. Senders
 * and receivers are given enabled(id) as a callback instead of a fixed flag.
 */
package unnamed

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The services the routes of one phone connection call, over its session [remote]: authorization
 * through the session's AuthService (a peer saved by name is known; any other waits in
 * [authorizing] for the user's answer), and the audio sessions the phone opens, by id, with the
 * partial specs it gives them (its name and whether it is enabled among them, as a [StreamSpec]
 * has them). A device the phone chooses becomes this computer's choice for its direction. A receiver
 * session plays the phone's audio to the selected output, a sender session sends it the captured
 * input, each until it is stopped or the [phone]'s connection ends.
 */
class PhoneServices(
    private val app: AppComponent,
    private val remote: RemoteSession,
    private val authorizing: MutableStateFlow<AuthService?>,
    private val phone: InetAddress,
) :
    InitService, SessionsService, SenderService, ReceiverService, DeviceService, SessionService {
    /**
     * Session id to spec fields; an id is open while it is a key, even when its spec is empty.
     */
    private val sessions = MutableStateFlow<Map<String, Map<String, String>>>(emptyMap())

    override suspend fun waitAuth(request: WaitAuthRequest): WaitAuthResponse {
        authorizing.value = remote.authService
        val device = try {
            // A timeout of zero or less falls back to AUTHORIZATION_TIMEOUT; 1500 means 1.5
            // seconds.
            val timeout = if (request.timeoutMillis > 0) request.timeoutMillis.milliseconds else AUTHORIZATION_TIMEOUT
            // A null prompt name is looked up as the empty string; a timeout gives null, which
            // answers not authorized.
            withTimeoutOrNull(timeout) { remote.lookupDevice(remote.promptUser().name.orEmpty(), authorize = true) }
        } finally {
            authorizing.value = null
        }
        return WaitAuthResponse(device != null)
    }

    override suspend fun getServerConfig(request: GetServerConfigRequest) = GetServerConfigResponse(app.serverName(), VersionReceiver.VERSION)

    override suspend fun generateSessionId(request: GenerateSessionIdRequest) =
        GenerateSessionIdResponse(open())

    override suspend fun stop(request: StopSessionRequest): StopSessionResponse {
        // The answer says whether the id was open; removing an unknown id changes nothing.
        val open = request.sessionId in sessions.value
        sessions.update { it - request.sessionId }
        return StopSessionResponse(open)
    }

    override suspend fun updatePartialSpec(request: UpdatePartialSpecRequest): UpdatePartialSpecResponse {
        // Merges into the existing spec, so later keys win: {name: "a"} and then {enabled:
        // "false"} give both. An unknown id gets a spec as well.
        sessions.update { it + (request.sessionId to it[request.sessionId].orEmpty() + request.spec) }
        return UpdatePartialSpecResponse(request.sessionId)
    }

    /** Answers once the session is stopped. */
    override suspend fun awaitCancellation(request: AwaitCancellationRequest): AwaitCancellationResponse {
        // Suspends until the map has no entry for the id, so it returns at once for an id that was
        // never opened.
        sessions.first { request.sessionId !in it }
        return AwaitCancellationResponse("Stopped")
    }

    /** Opens a session that sends the captured input to the phone's UDP port [CreateSenderSessionRequest.port] until it is stopped. */
    override suspend fun createSenderSession(request: CreateSenderSessionRequest): CreateSenderSessionResponse {
        val sender = CaptureSender(DeviceCache().host, remote.deviceFactory)
        // The sender is given enabled(id) as a callback, so it can see the phone's current enabled
        // flag.
        return CreateSenderSessionResponse(open { id -> sender.send(InetSocketAddress(phone, request.port)) { enabled(id) } })
    }

    override suspend fun sendAudio(request: SendAudioRequest) =
        SendAudioResponse(request.enabled && sessions.value[request.sessionId]?.let { it["enabled"] != "false" } == true)

    /** Opens a session that plays the phone's audio packets to the selected output until it is stopped; answers their UDP port. */
    override suspend fun createReceiverSession(request: CreateReceiverSessionRequest): CreateReceiverSessionResponse {
        val receiver = MutableStateFlow<ConnectionFacade?>(null)
        // The answer waits until receiver gets a value and takes the port from it.
        val id = open { id -> LegacyReceiverStarter(Reception(RouteReceiverComponent(app, request.name, this) { enabled(id) }, receiver)) }
        return CreateReceiverSessionResponse(id, receiver.filterNotNull().first().receiverManager.session.port)
    }

    /** The phone presses one of the [MediaKey]s; this computer has no key press to take it, so the log does. */
    override suspend fun sendMediaKey(request: SendMediaKeyRequest): SendMediaKeyResponse {
        val key = MediaKey.entries.firstOrNull { it.name == request.key }
        Logger.log("Media key from the phone: ${key ?: "unknown ${request.key}"}", null)
        return SendMediaKeyResponse(key != null)
    }

    /** Chooses this computer's device [ChangeAudioDeviceRequest.deviceId] for its direction; answers its id, or none for an unknown one. */
    override suspend fun changeAudioDevice(request: ChangeAudioDeviceRequest): ChangeAudioDeviceResponse {
        val devices = remote.deviceFactory
        // Directions are tried in declaration order; the first one whose list has the id is
        // changed, and the others are left as they are.
        for (direction in Headers.entries) {
            val device = devices.available(direction).value.firstOrNull { it.id == request.deviceId } ?: continue
            devices.select(direction, device)
            return ChangeAudioDeviceResponse(device.id)
        }
        return ChangeAudioDeviceResponse("")
    }

    override suspend fun enableOrDisable(request: EnableOrDisableRequest) =
        EnableOrDisableResponse(spec(request.sessionId, "enabled", request.enabled.toString()) && request.enabled)

    override suspend fun updateName(request: UpdateNameRequest) =
        UpdateNameResponse(if (spec(request.sessionId, "name", request.name)) request.name else "")

    /** Sets [key] of the open session [id]'s spec to [value]; false when no such session is open. */
    private fun spec(id: String, key: String, value: String): Boolean {
        // Only open ids are changed; the check after the update reports whether the id is still
        // open.
        sessions.update { if (id in it) it + (id to it.getValue(id) + (key to value)) else it }
        return id in sessions.value
    }

    /** Whether the open session [id] moves its audio: not while the phone has it disabled. */
    private fun enabled(id: String) = sessions.value[id]?.get("enabled") != "false"

    /** Opens a session, and runs [work] with its id in the phone's connection until it is stopped. */
    private fun open(work: suspend CoroutineScope.(String) -> Unit = {}): String = UUID.randomUUID().toString().also { id ->
        sessions.update { it + (id to emptyMap()) }
        // The work runs in the remote session's scope, so it also ends when the phone's connection
        // ends.
        val running = remote.launch {
            try {
                work(id)
            } catch (e: Exception) {
                // A failed work is logged, and the job then waits like a finished one, so the
                // session stays open until stopped.
                if (e is CancellationException) throw e
                Logger.warn("The phone's session $id failed", e)
            }
            // Keeps the job alive after work returns, so only the watcher's cancel or the end of
            // the connection finishes it.
            awaitCancellation()
        }
        // The watcher cancels the work once the id is removed from the map, and then ends itself.
        remote.launch { sessions.first { id !in it }; running.cancel() }
    }
}
