/*
 * The public longValue field backs scalar, so setting either changes the Long the built message
 * copies; left at 0, it builds a message with field 1 unset.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldFourteen]. */
class FieldFourteenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldFourteenBuilder>(parent) {
    @JvmField var longValue: Long = 0

    override var scalar
        get() = longValue
        set(value) {
            longValue = value
        }

    override fun getDefaultInstanceForType() = FieldFourteen.DEFAULT_INSTANCE

    override fun buildPartial() = FieldFourteen(this).also { onBuilt() }

    fun mergeFrom(other: FieldFourteen) = mergeFields(other)
}
