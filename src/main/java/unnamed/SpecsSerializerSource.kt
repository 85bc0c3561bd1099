/*
 * A function object that returns the generated serializer of ConnectionSpecs each time it is
 * called.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Supplies the serializer of the ConnectionSpecs store. */
object SpecsSerializerSource : () -> KSerializer<ConnectionSpecs> {
    override fun invoke(): KSerializer<ConnectionSpecs> = ConnectionSpecs.serializer()
}
