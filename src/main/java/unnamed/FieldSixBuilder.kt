/*
 * Builder for FieldSix; the shared parser reads field 1 as int64 and stores it through scalar into
 * intValue.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldSix]. */
class FieldSixBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldSixBuilder>(parent) {
    @JvmField var intValue: Int = 0

    override var scalar
        get() = intValue.toLong()
        set(value) {
            // toInt keeps the low 32 bits, so 4294967297 (2^32 + 1) is stored as 1.
            intValue = value.toInt()
        }

    override fun getDefaultInstanceForType() = FieldSix.DEFAULT_INSTANCE

    override fun buildPartial() = FieldSix(this).also { onBuilt() }

    fun mergeFrom(other: FieldSix) = mergeFields(other)
}
