/*
 * Builder for FieldOne: adds to FieldMessageBuilder only the default instance, the build and a
 * typed mergeFrom.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldOne]. */
class FieldOneBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldOneBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldOne.DEFAULT_INSTANCE

    override fun buildPartial() = FieldOne(this).also { onBuilt() }

    fun mergeFrom(other: FieldOne) = mergeFields(other)
}
