/*
 * Reads the module from the shared Json instance on every access, without caching it.
 */
package unnamed

import kotlinx.serialization.modules.SerializersModule

/** The serializers module the app's JSON shares. */
object SerializerModules {
    val shared: SerializersModule get() = JsonCodecs.instance.serializersModule
}
