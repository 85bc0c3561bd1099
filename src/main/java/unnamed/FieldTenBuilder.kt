/*
 * Builder for FieldTen: FieldMessageBuilder does all the parsing and merging, and mergeFrom
 * narrows the type.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldTen]. */
class FieldTenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldTenBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldTen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldTen(this).also { onBuilt() }

    fun mergeFrom(other: FieldTen) = mergeFields(other)
}
