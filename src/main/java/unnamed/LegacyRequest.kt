/*
 * Legacy connect request that holds its own connection.
 */
package unnamed

/** Connect to [target] the legacy way; each request opens its own [connection]. */
data class LegacyRequest(val target: ConnectTarget, override val options: AudioConnectComponent) : ConnectRequest {
    /** Where the connection goes, as the log names it. */
    val origin: String get() = target.describe()

    /**
     * Declared outside the constructor, so equals ignores it and every copy builds a new
     * connection.
     */
    val connection = LegacyConnection(target)
}
