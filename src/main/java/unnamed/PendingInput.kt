package unnamed

/** One connect attempt's input: the [request], its [session], the [transport] that opens sockets and the session [options]. */
class PendingInput(
    val request: PrimaryRequest,
    val session: ConnectSession,
    val transport: ConnectionFactory,
    val options: AudioConnectComponent,
)
