/*
 * Serializable connection settings. Every field has a default, so JSON missing a field still
 * decodes, taking the default for it.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * The connection settings: where the peer's port comes from ([source]), the [port] it reported and
 * the [legacyPort] of the legacy connection; a connection silent for [keepAliveTimeoutMillis] is closed.
 */
@Serializable
data class Settings(
    val source: SettingsSource = SettingsSource.WS,
    val port: Int = DEFAULT_PORT,
    val legacyPort: Int = DEFAULT_LEGACY_PORT,
    val keepAliveTimeoutMillis: Long = DEFAULT_KEEP_ALIVE_TIMEOUT_MILLIS,
) {
    companion object {
        const val DEFAULT_PORT = 59100
        const val DEFAULT_LEGACY_PORT = 59000
        /**
         * In milliseconds, so the default is 15 seconds.
         */
        const val DEFAULT_KEEP_ALIVE_TIMEOUT_MILLIS = 15_000L
    }
}
