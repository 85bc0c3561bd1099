/*
 * Returns the generated JsonWindowSettings serializer on each call; nothing is cached here.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Supplies the serializer of the JsonWindowSettings store. */
object WindowSettingsSerializerSource : () -> KSerializer<JsonWindowSettings> {
    override fun invoke(): KSerializer<JsonWindowSettings> = JsonWindowSettings.serializer()
}
