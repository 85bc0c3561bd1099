/*
 * A remote session for a greeting peer. The greeting attaches the connection to the session
 * context and to the audio source, then records the peer's id and name. The prompt shows the
 * greeted name and falls back to the configured peer name. The session counts as host only when
 * its peer is a HostPeer.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The session with a phone-side peer that AudioConnectComponent builds: a [RemoteSession] with the
 * session's id and options; [attach] hands it the connection the peer greeted on.
 */
class PeerSession(
    val options: ComponentOptions,
    val binder: ComponentBinder,
    val moduleScope: ModuleScope,
    val sessionBinder: SessionBinder,
    val sessionId: UniqueId,
    val sessionOptions: ComponentOptions,
    val clientFactory: () -> ClientFactory,
    context: SessionContext,
    private val info: PeerConnectionInfo,
    peer: ModuleScope,
    receiverFactory: StreamReceiverFactory,
    senderFactory: SenderFactory,
    nameResolver: NameResolver,
    deviceFactory: DeviceFactory,
    authService: AuthService,
    pairingInfo: PairingInfo,
    audioSource: AudioSource,
    eventLog: EventLog,
    handshakeStep: SequenceGenerator,
    dispatcher: Dispatcher,
    channelSource: AudioSourceProvider,
    sessionTimer: SessionTimer,
) : RemoteSession(
    context, info, peer, receiverFactory, senderFactory, nameResolver, deviceFactory, authService, pairingInfo,
    audioSource, eventLog, handshakeStep, dispatcher, channelSource, sessionTimer,
 ), ItemSessionProvider {
    /**
     * The session provider hands out this object itself.
     */
    override val session get() = this

    /**
     * Before any greeting, info.latest() is null, so the prompt shows options.peerName.
     */
    override fun promptUser() = UserPrompt(sessionId.value, info.latest()?.details?.name ?: options.peerName)

    /**
     * The flow has one value, taken from the peer's type, which is fixed for the session.
     */
    override fun host() = PeerHost { flowOf(peer is HostPeer) }

    override fun localId() = sessionId

    /** The peer greeted with [hello] on [connection]: the session talks to it from now on. */
    fun attach(connection: Connection, hello: PeerMessage) {
        // The connection is wired in before info is updated, so anything that reacts to the update
        // finds the session ready; a missing id or name field becomes null.
        context.attach(connection)
        audioSource.attach(connection)
        info.update(RemoteInfo(hello.text("id"), RemoteDetails(hello.text("name"))))
    }

    /** What the peer reports about the stream of [key], once the session runs that stream. */
    fun streamUpdates(key: SettingsKey): Flow<Any?> = flow { ItemFlowLoader(this@PeerSession, key)(this) }

    /** The answer to [payload], a request to load the session, once [sender] has given all its signals. */
    @Suppress("UNCHECKED_CAST")
    fun load(sender: SignalSource, payload: ResourceEvent): Flow<Any?> =
        flow(SessionLoadAction(sender, JsonCodec(), payload, this, null) as suspend FlowCollector<Any?>.() -> Unit)
}
