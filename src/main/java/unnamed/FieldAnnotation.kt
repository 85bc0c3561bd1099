/*
 * JvmStatic lets Java call it as FieldAnnotation.of(n), without going through INSTANCE.
 */
package unnamed

import kotlinx.serialization.protobuf.ProtoNumber

/** Makes [ProtoNumber] annotations for descriptors built by hand in Java, which cannot instantiate them. */
object FieldAnnotation {
    @JvmStatic
    fun of(number: Int): Annotation = ProtoNumber(number)
}
