/*
 * Returns the generated JsonSettings serializer each time it is called.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Supplies the serializer of the JsonSettings store. */
object SettingsSerializerSource : () -> KSerializer<JsonSettings> {
    override fun invoke(): KSerializer<JsonSettings> = JsonSettings.serializer()
}
