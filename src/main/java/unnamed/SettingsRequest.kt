package unnamed

/** Connect to [target], taking the port from the settings when the target is a discovered address. */
data class SettingsRequest(val target: PeerTarget, override val options: AudioConnectComponent) : ConnectRequest
