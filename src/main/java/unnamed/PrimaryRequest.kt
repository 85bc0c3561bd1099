package unnamed

/**
 * Connect to [target] the primary way. [session] is the session to connect again (null for a new one);
 * a new session may reconnect after a network error when [canReconnect] is set.
 */
data class PrimaryRequest(
    val target: ConnectTarget,
    val session: ConnectSession?,
    val canReconnect: Boolean,
    override val options: AudioConnectComponent,
) : ConnectRequest
