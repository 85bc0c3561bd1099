package unnamed

/**
 * The session a connected peer is handed to. B14 brings in the per-session component of this name
 * (staging/unnamed/AudioConnectComponent.java); until then only the hand-off is named here.
 */
interface AudioConnectComponent {
    /** Starts the session over [connection]; its work runs in the connection's session. */
    fun startSession(connection: Connection)
}
