package unnamed

import kotlinx.coroutines.flow.flowOf

/**
 * The session with a phone-side peer that AudioConnectComponent builds: a [RemoteSession] with the
 * session's id and options; [attach] hands it the connection the peer greeted on.
 */
class sua(
    val options: ComponentOptions,
    val binder: ComponentBinder,
    val moduleScope: ModuleScope,
    val sessionBinder: SessionBinder,
    val sessionId: UniqueId,
    val sessionOptions: ComponentOptions,
    val clientFactory: () -> ClientFactory,
    context: SessionContext,
    private val info: z11,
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
) {
    override fun promptUser() = UserPrompt(sessionId.value, info.latest()?.details?.name ?: options.peerName)

    override fun host() = PeerHost { flowOf(peer is HostPeer) }

    override fun localId() = sessionId

    /** The peer greeted with [hello] on [connection]: the session talks to it from now on. */
    fun attach(connection: Connection, hello: PeerMessage) {
        context.attach(connection)
        audioSource.attach(connection)
        info.update(RemoteInfo(hello.text("id"), RemoteDetails(hello.text("name"))))
    }
}
