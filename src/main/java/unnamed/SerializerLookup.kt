/*
 * Resolves a serializer from a runtime type, including the module's contextual serializers; an
 * unsupported type throws SerializationException.
 */
package unnamed

import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/** Finds the serializer of a type in a module. */
object SerializerLookup {
    fun find(module: SerializersModule, type: KType): KSerializer<Any?> = module.serializer(type)
}
