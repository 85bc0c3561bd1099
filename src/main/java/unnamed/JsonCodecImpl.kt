/*
 * Republishes the shared Json as a static INSTANCE field; the class cannot be built from outside.
 */
package unnamed

import kotlinx.serialization.json.Json

/** AppComponent's access to the shared JSON codec. */
class JsonCodecImpl private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Json = JsonCodecs.instance
    }
}
