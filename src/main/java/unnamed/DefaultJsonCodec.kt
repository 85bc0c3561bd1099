/*
 * Gives static, Java-visible access to JsonCodecs.instance; the private constructor allows no
 * instances.
 */
package unnamed

import kotlinx.serialization.json.Json

/** AppComponent2's access to the shared JSON codec. */
class DefaultJsonCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Json = JsonCodecs.instance
    }
}
