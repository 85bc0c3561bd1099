/*
 * buildPartial builds from this builder's state and then calls onBuilt; mergeFrom copies another
 * instance's fields through mergeFields.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldEight]. */
class FieldEightBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldEightBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldEight.DEFAULT_INSTANCE

    override fun buildPartial() = FieldEight(this).also { onBuilt() }

    fun mergeFrom(other: FieldEight) = mergeFields(other)
}
