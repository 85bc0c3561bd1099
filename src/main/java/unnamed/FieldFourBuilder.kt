/*
 * buildPartial constructs the message from this builder and calls onBuilt; mergeFrom merges
 * another instance through mergeFields.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldFour]. */
class FieldFourBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldFourBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldFour.DEFAULT_INSTANCE

    override fun buildPartial() = FieldFour(this).also { onBuilt() }

    fun mergeFrom(other: FieldFour) = mergeFields(other)
}
