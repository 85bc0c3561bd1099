/*
 * Converts a Java class to a Kotlin type with star arguments, so List becomes List<*>.
 */
package unnamed

import kotlin.reflect.KType
import kotlin.reflect.full.starProjectedType

/** The Kotlin type of a class. */
object TypeLookup {
    fun typeOf(type: Class<*>): KType = type.kotlin.starProjectedType
}
