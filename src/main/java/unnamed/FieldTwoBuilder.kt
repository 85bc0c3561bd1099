/*
 * Builder for FieldTwo: adds only the default instance, the build and a typed mergeFrom to
 * FieldMessageBuilder.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldTwo]. */
class FieldTwoBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldTwoBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldTwo.DEFAULT_INSTANCE

    override fun buildPartial() = FieldTwo(this).also { onBuilt() }

    fun mergeFrom(other: FieldTwo) = mergeFields(other)
}
