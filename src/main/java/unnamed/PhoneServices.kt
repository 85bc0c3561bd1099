package unnamed

import java.net.InetAddress
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The services the routes of one phone connection call, over its session [remote]: authorization
 * through the session's AuthService (a peer saved by name is known; any other waits in
 * [authorizing] for the user's answer), and the audio sessions the phone opens, by id, with the
 * partial specs it gives them (its name and whether it is enabled among them, as a [StreamSpec]
 * has them). A device the phone chooses becomes this computer's choice for its direction.
 */
class PhoneServices(private val remote: RemoteSession, private val authorizing: MutableStateFlow<AuthService?>) :
    InitService, SessionsService, SenderService, ReceiverService, DeviceService, SessionService {
    private val sessions = MutableStateFlow<Map<String, Map<String, String>>>(emptyMap())

    override suspend fun waitAuth(request: WaitAuthRequest): WaitAuthResponse {
        authorizing.value = remote.authService
        val device = try {
            val timeout = if (request.timeoutMillis > 0) request.timeoutMillis.milliseconds else AUTHORIZATION_TIMEOUT
            withTimeoutOrNull(timeout) { remote.lookupDevice(remote.promptUser().name.orEmpty(), authorize = true) }
        } finally {
            authorizing.value = null
        }
        return WaitAuthResponse(device != null)
    }

    override suspend fun getServerConfig(request: GetServerConfigRequest) =
        GetServerConfigResponse(withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostName }, VersionReceiver.VERSION)

    override suspend fun generateSessionId(request: GenerateSessionIdRequest) =
        GenerateSessionIdResponse(open())

    override suspend fun stop(request: StopSessionRequest): StopSessionResponse {
        val open = request.sessionId in sessions.value
        sessions.update { it - request.sessionId }
        return StopSessionResponse(open)
    }

    override suspend fun updatePartialSpec(request: UpdatePartialSpecRequest): UpdatePartialSpecResponse {
        sessions.update { it + (request.sessionId to it[request.sessionId].orEmpty() + request.spec) }
        return UpdatePartialSpecResponse(request.sessionId)
    }

    /** Answers once the session is stopped. */
    override suspend fun awaitCancellation(request: AwaitCancellationRequest): AwaitCancellationResponse {
        sessions.first { request.sessionId !in it }
        return AwaitCancellationResponse("Stopped")
    }

    override suspend fun createSenderSession(request: CreateSenderSessionRequest) = CreateSenderSessionResponse(open())

    override suspend fun sendAudio(request: SendAudioRequest) =
        SendAudioResponse(request.enabled && sessions.value[request.sessionId]?.let { it["enabled"] != "false" } == true)

    override suspend fun createReceiverSession(request: CreateReceiverSessionRequest) = CreateReceiverSessionResponse(open())

    /** The phone presses one of the [MediaKey]s; this computer has no key press to take it, so the log does. */
    override suspend fun sendMediaKey(request: SendMediaKeyRequest): SendMediaKeyResponse {
        val key = MediaKey.entries.firstOrNull { it.name == request.key }
        Logger.log("Media key from the phone: ${key ?: "unknown ${request.key}"}", null)
        return SendMediaKeyResponse(key != null)
    }

    /** Chooses this computer's device [ChangeAudioDeviceRequest.deviceId] for its direction; answers its id, or none for an unknown one. */
    override suspend fun changeAudioDevice(request: ChangeAudioDeviceRequest): ChangeAudioDeviceResponse {
        val devices = remote.deviceFactory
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
        sessions.update { if (id in it) it + (id to it.getValue(id) + (key to value)) else it }
        return id in sessions.value
    }

    private fun open(): String = UUID.randomUUID().toString().also { id -> sessions.update { it + (id to emptyMap()) } }
}
