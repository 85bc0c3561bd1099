package unnamed

/** A request to connect to a phone-side peer, as ConnectRetrier routes it: by the settings, the primary way or the legacy way. */
sealed interface ConnectRequest {
    /** The component whose session the connection runs, with the name the peer announced. */
    val options: AudioConnectComponent
}
