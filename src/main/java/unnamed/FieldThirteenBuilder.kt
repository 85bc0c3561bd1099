/*
 * Builder for FieldThirteen: longValue stores field 1, and overriding scalar is the hook through
 * which FieldMessageBuilder's parse and merge read and set it.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldThirteen]. */
class FieldThirteenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldThirteenBuilder>(parent) {
    @JvmField var longValue: Long = 0

    override var scalar
        get() = longValue
        set(value) {
            longValue = value
        }

    override fun getDefaultInstanceForType() = FieldThirteen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldThirteen(this).also { onBuilt() }

    fun mergeFrom(other: FieldThirteen) = mergeFields(other)
}
