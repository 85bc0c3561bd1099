/*
 * Singleton function that returns the generated serializer for LegacyConnectionSpecs.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Supplies the serializer of the LegacyConnectionSpecs store. */
object LegacySpecsSerializerSource : () -> KSerializer<LegacyConnectionSpecs> {
    override fun invoke(): KSerializer<LegacyConnectionSpecs> = LegacyConnectionSpecs.serializer()
}
