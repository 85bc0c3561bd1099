/*
 * buildPartial makes the message from this builder and then calls onBuilt; mergeFrom takes another
 * instance's fields through mergeFields.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldFifteen]. */
class FieldFifteenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldFifteenBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldFifteen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldFifteen(this).also { onBuilt() }

    fun mergeFrom(other: FieldFifteen) = mergeFields(other)
}
