/*
 * Builder for FieldSixteen; parsing and merging are FieldMessageBuilder's, and mergeFrom only
 * narrows the argument type.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldSixteen]. */
class FieldSixteenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldSixteenBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldSixteen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldSixteen(this).also { onBuilt() }

    fun mergeFrom(other: FieldSixteen) = mergeFields(other)
}
