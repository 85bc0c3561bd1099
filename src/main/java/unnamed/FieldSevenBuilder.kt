/*
 * Builder for FieldSeven, relying wholly on FieldMessageBuilder for parsing and merging, with a
 * typed mergeFrom on top.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldSeven]. */
class FieldSevenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldSevenBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldSeven.DEFAULT_INSTANCE

    override fun buildPartial() = FieldSeven(this).also { onBuilt() }

    fun mergeFrom(other: FieldSeven) = mergeFields(other)
}
