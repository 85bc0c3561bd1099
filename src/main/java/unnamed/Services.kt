package unnamed

/** The services the routes of the phone call; [sessionService] is the one of the current session. */
class Services(
    val initializer: InitService,
    val sessions: SessionsService,
    val sender: SenderService,
    val receiver: ReceiverService,
    val device: DeviceService,
    val sessionService: () -> SessionService,
)
