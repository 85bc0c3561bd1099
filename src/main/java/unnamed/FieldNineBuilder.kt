/*
 * Builder for FieldNine: longValue stores field 1, and the scalar override is how
 * FieldMessageBuilder's parse and merge read and set it.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldNine]. */
class FieldNineBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldNineBuilder>(parent) {
    @JvmField var longValue: Long = 0

    override var scalar
        get() = longValue
        set(value) {
            longValue = value
        }

    override fun getDefaultInstanceForType() = FieldNine.DEFAULT_INSTANCE

    override fun buildPartial() = FieldNine(this).also { onBuilt() }

    fun mergeFrom(other: FieldNine) = mergeFields(other)
}
