package unnamed

/** The connection a connect request opened, the primary way or the legacy way. */
sealed interface ConnectResult {
    data class Primary(val connection: Connection) : ConnectResult

    data class Legacy(val connection: LegacyConnection) : ConnectResult
}
