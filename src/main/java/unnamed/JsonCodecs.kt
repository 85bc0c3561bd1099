/*
 * Builds the app-wide Json once and exposes it to Java as a static field.
 */
package unnamed

import kotlinx.serialization.json.Json

/** The one JSON codec the app shares for its messages; keys it does not know are skipped. */
object JsonCodecs {
    @JvmField
    val instance: Json = Json { ignoreUnknownKeys = true }
}
