/*
 * buildPartial constructs the message and calls onBuilt; mergeFrom merges another instance's
 * fields via mergeFields.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldFive]. */
class FieldFiveBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldFiveBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldFive.DEFAULT_INSTANCE

    override fun buildPartial() = FieldFive(this).also { onBuilt() }

    fun mergeFrom(other: FieldFive) = mergeFields(other)
}
