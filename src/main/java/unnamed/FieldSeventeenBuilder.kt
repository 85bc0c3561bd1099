/*
 * Builder for FieldSeventeen; parsing and merging come from FieldMessageBuilder, and mergeFrom
 * narrows the argument to this type.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldSeventeen]. */
class FieldSeventeenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldSeventeenBuilder>(parent) {
    override fun getDefaultInstanceForType() = FieldSeventeen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldSeventeen(this).also { onBuilt() }

    fun mergeFrom(other: FieldSeventeen) = mergeFields(other)
}
