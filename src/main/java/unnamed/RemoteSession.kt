/*
 * Manages one session with a remote peer: it builds sender and receiver audio streams, exposes the
 * peer's state as flows, sends text and media keys, and ends the connection. createStream chooses
 * and binds an input and an output device, obtains an id from awaitHandshake and a free name from
 * getLocalAudio, then hands a StreamSpec to startStream. startStream and openStream register each
 * session in the shared channels list, and a completion handler on the session's job removes it
 * later. Every disconnect path records its reason in eventLog.lastEvent before cancelling the
 * peer.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout
import unnamed.AudioSourceProvider as ChannelSource
import unnamed.PeerStream as RSocketSession
import unnamed.StreamReceiverFactory as ReceiverFactory
import unnamed.StreamSpec as Message

abstract class RemoteSession(
    val context: SessionContext,
    val connectionInfo: ConnectionInfo,
    val peer: PeerLink,
    val receiverFactory: ReceiverFactory,
    val senderFactory: SenderFactory,
    val nameResolver: NameResolver,
    val deviceFactory: DeviceFactory,
    val authService: AuthService,
    val pairingInfo: PairingInfo,
    val audioSource: AudioSource,
    val eventLog: EventLog,
    val handshakeStep: SequenceGenerator,
    override val dispatcher: Dispatcher,
    channelSource: ChannelSource,
    val sessionTimer: SessionTimer,
) : SessionOwner, CoroutineScope {

    /**
     * Every session built by startStream or openStream is held here; changes go through update, so
     * concurrent adds and removes are applied atomically and none is lost.
     */
    val channels = MutableStateFlow<List<RSocketSession>>(emptyList())
    /**
     * Backs activeStreams; distinctUntilChanged drops any list equal to the one emitted before.
     */
    val connectionStates = channels.map { it }.distinctUntilChanged()
    /**
     * Backs pendingStreams and, together with connectionStates, the name check in getLocalAudio.
     */
    val pendingStates = channels.map { it }.distinctUntilChanged()

    /**
     * A cold flow, so each collector, such as remoteInfo users or getRemoteName, starts its own
     * collection of connectionInfo.updates.
     */
    val incomingFlow = flow { emitAll(connectionInfo.updates) }

    // Shared lazily in the peer's scope, starting from null.
    val outgoingFlow = ObservableState(
        combine(
            channelSource.state.map { it },
            context.settingsService.updates()
                .map { it }
                .catch { }
                .onStart { },
        ) { source, settings -> source to settings }
            .distinctUntilChanged()
            .map { it }
            .stateIn(peer, SharingStarted.Lazily, null),
    )

    /**
     * Picks the factory by direction and passes it an endpoint built from the peer's context for
     * that role. The session is listed before start is called, so it appears even if it finishes
     * at once; its removal then follows from the completion handler.
     */
    fun startStream(direction: StreamKind, message: Message) {
        val session: RSocketSession = when (direction) {
            StreamKind.SENDER -> {
                val endpoint = SenderEndpoint(peer.contextFor("sender"))
                senderFactory.create(endpoint, message).build()
            }
            StreamKind.RECEIVER -> {
                val endpoint = ReceiverEndpoint(peer.contextFor("receiver"))
                receiverFactory.create(endpoint, message).build()
            }
        }

        channels.update { list -> list + session }
        // The session leaves the list once its scope completes.
        session.connection.coroutineContext.job
            .invokeOnCompletion {
                // List minus an element removes only its first equal occurrence. For example, with
                // [a, b] listed, completion of b leaves [a].
                channels.update { list -> list - session }
            }
        session.start()
    }

    /**
     * Registers the session exactly as startStream does, but ends by calling open instead of
     * start.
     */
    fun openStream(direction: StreamKind, message: Message) {
        val session: RSocketSession = when (direction) {
            StreamKind.SENDER -> {
                val endpoint = SenderEndpoint(peer.contextFor("sender"))
                senderFactory.create(endpoint, message).build()
            }
            StreamKind.RECEIVER -> {
                val endpoint = ReceiverEndpoint(peer.contextFor("receiver"))
                receiverFactory.create(endpoint, message).build()
            }
        }

        channels.update { list -> list + session }
        session.connection.coroutineContext.job
            .invokeOnCompletion {
                channels.update { list -> list - session }
            }
        session.open()
    }

    /** A new receiver of the streams the peer asks for (see [StreamReceiver]). */
    fun createReceiver() = StreamReceiver(this)

    /**
     * Each subclass supplies the prompt shown to the user.
     */
    abstract override fun promptUser(): UserPrompt

    /**
     * Sessions of this class always report a remote peer.
     */
    final override fun isLocal(): Boolean = false

    final override fun remoteInfo(): Flow<RemoteInfo> {
        return incomingFlow
    }

    final override fun outgoingState(): Flow<*> {
        return outgoingFlow
    }

    final override fun hostStatus(): Flow<*> = host().hostStatus()

    final override fun pendingStreams(): Flow<List<RSocketSession>> {
        return pendingStates
    }

    final override fun activeStreams(): Flow<List<RSocketSession>> {
        return connectionStates
    }

    /**
     * Pairs the device list with status updates; the empty catch ends the combined flow quietly on
     * an upstream error instead of rethrowing it.
     */
    final override fun deviceStatus(): Flow<*> {
        val devices = deviceFactory.devices(null)
        val status = FlowGuard.wrap(context.statusService.updates())
        return combine(devices, status) { device, update -> device to update }
            .catch { }
    }

    final override fun audioLevels(): Flow<*> = audioSource.levels()

    final override fun inputEvents(): Flow<*> = context.inputService
        .events()
        .map { it }

    /**
     * Work launched in this scope runs in the peer's context, so the peer.cancel calls in
     * closeGracefully and onRemoteDisconnected cancel that work too.
     */
    final override val coroutineContext: CoroutineContext
        get() = peer.coroutineContext

    /**
     * Takes a single snapshot of pending and active sessions and passes their names to
     * StreamNames.unique with the base "Audio stream", so the new name is checked against both
     * lists.
     */
    suspend fun getLocalAudio(): StreamName {
        val existing = combine(pendingStates, connectionStates) { pending, active -> pending + active }
            .map { sessions -> sessions.map { it.name } }
            .first()
        return StreamNames.unique("Audio stream", existing.map { it.value })
    }

    /**
     * Encodes the direction and asks the device service for matching devices, then decodes only
     * the first response.
     */
    suspend infix fun requestChannel(direction: Headers): AudioDevice {
        val response = context.deviceService
            .devices(DeviceRequest(DirectionCodec.encode(direction)))
            .first()
        return DeviceCodec.decode(response.device)
    }

    final override suspend infix fun sendText(message: StringMessage) {
        context.inputService
            .send(TextInput(TextPayload(message.text)))
    }

    final override suspend infix fun sendMediaKey(key: MediaKey) {
        // This when has no else branch, so it compiles only while every MediaKey case has a key
        // code.
        val code = when (key) {
            MediaKey.MEDIA_VOLUME_MUTE -> MediaKeyCode.VolumeMute
            MediaKey.MEDIA_VOLUME_UP -> MediaKeyCode.VolumeUp
            MediaKey.MEDIA_VOLUME_DOWN -> MediaKeyCode.VolumeDown
            MediaKey.MEDIA_TRACK_NEXT -> MediaKeyCode.MediaNextTrack
            MediaKey.MEDIA_TRACK_PREVIOUS -> MediaKeyCode.MediaPrevTrack
            MediaKey.MEDIA_STOP -> MediaKeyCode.MediaStop
            MediaKey.MEDIA_PLAY_PAUSE -> MediaKeyCode.MediaPlayPause
        }
        context.inputService
            .send(KeyPressRequest(code))
    }

    /**
     * Records the reason first, then allows sending the notice at most timeout; a timeout is only
     * logged. The finally cancels the peer whether the send succeeds, times out or throws, and any
     * other exception still propagates after that.
     */
    override suspend fun closeGracefully(
        reason: DisconnectReason,
        timeout: Duration,
    ) {
        eventLog.lastEvent.value = reason
        try {
            try {
                withTimeout(timeout) {
                    context.connectionService.send(reason)
                }
            } catch (exception: TimeoutCancellationException) {
                Logger.warn("Failed to disconnect gracefully after $timeout", null)
            }
        } finally {
            peer.cancel(reason.message)
        }
    }

    /**
     * Compares the other endpoint's first remote info id with this session's local id; a null id
     * always gives false.
     */
    override suspend infix fun isSameRemote(other: RemoteEndpoint): Boolean {
        val info = other.remoteInfo().first()
        val localId = localId().value
        return info.id?.let { localId == it } ?: false
    }

    /**
     * Waits for the first remote info and throws IllegalArgumentException when its name is null.
     */
    open suspend fun getRemoteName(): String {
        val info = incomingFlow.first()

        return requireNotNull(info.details.name)
    }

    /**
     * A sender chooses its input device locally and requests the output from the remote; a
     * receiver does the reverse. Both devices are bound before the handshake, so a failure while
     * choosing or binding them means no stream is started.
     */
    open suspend fun createStream(kind: StreamKind, inputFormat: AudioFormat, outputFormat: AudioFormat) {
        val inputDevice = when (kind) {
            StreamKind.SENDER -> deviceFactory.select(DeviceSelector { it.input }).first()
            StreamKind.RECEIVER -> requestChannel(Headers.Input)
        }
        inputDevice.bind(Headers.Input)

        val outputDevice = when (kind) {
            StreamKind.SENDER -> requestChannel(Headers.Output)
            StreamKind.RECEIVER -> deviceFactory.select(DeviceSelector { it.output }).first()
        }
        outputDevice.bind(Headers.Output)

        val id = awaitHandshake()
        val name = getLocalAudio()
        startStream(
            kind,
            Message(
                id.value,
                name.value,
                inputDevice,
                FormatSpec(inputFormat.sampleRate, inputFormat.channels),
                outputDevice,
                FormatSpec(outputFormat.sampleRate, outputFormat.channels),
                true,
            ),
        )
    }

    /**
     * A host peer asks the stream service to open a stream and uses the returned id, while a
     * client takes the next id from handshakeStep.
     */
    open suspend fun awaitHandshake(): StreamId = when (peer) {
        is HostPeer -> StreamId(context.streamService.open(OpenStreamRequest).stream.id)
        is ClientPeer -> handshakeStep.nextId()
    }

    /**
     * Records the remote reason, sends a disconnect notice and waits 200 ms. The finally cancels
     * the peer even if the send throws or the wait is cancelled.
     */
    open suspend fun onRemoteDisconnected(reason: String) {
        try {
            eventLog.lastEvent.value = RemoteDisconnect(reason)
            context.connectionService.send(DisconnectNotice)
            delay(200.milliseconds)
        } finally {
            peer.cancel("Remote disconnected: $reason")
        }
    }

    /**
     * If authorize does not finish within AUTHORIZATION_TIMEOUT, the session is closed with
     * AUTHORIZATION_EXPIRED and five seconds allowed for the notice; other exceptions from
     * authorize propagate.
     */
    open suspend fun awaitAuthorization() {
        try {
            withTimeout(AUTHORIZATION_TIMEOUT) {
                authService.authorize(this@RemoteSession)
            }
        } catch (exception: TimeoutCancellationException) {
            Logger.warn("Authorization request expired, disconnecting\u2026", null)
            closeGracefully(DisconnectCause.AUTHORIZATION_EXPIRED, 5.seconds)
        }
    }

    /**
     * Returns the resolved device when the name is known; otherwise the result comes from
     * authorize or deny, chosen by the flag.
     */
    suspend fun lookupDevice(name: String, authorize: Boolean): PeerDevice? {
        val device = nameResolver.resolve(name)
        if (device != null) {
            return device
        }
        return if (authorize) {
            authService.authorize(this)
        } else {
            authService.deny(this)
        }
    }

    companion object {
        /**
         * Forwards all four arguments unchanged to runStream.
         */
        suspend fun runSession(session: RemoteSession, args: SessionArgs, start: StepHandler, stop: StepHandler) = runStream(session, args, start, stop)
    }
}
