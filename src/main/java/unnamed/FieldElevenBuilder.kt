/*
 * Keeps the pending Long in a public field that scalar reads and writes, so Kotlin code going
 * through scalar and Java code using the field share one value.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [FieldEleven]. */
class FieldElevenBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<FieldElevenBuilder>(parent) {
    @JvmField var longValue: Long = 0

    override var scalar
        get() = longValue
        set(value) {
            longValue = value
        }

    override fun getDefaultInstanceForType() = FieldEleven.DEFAULT_INSTANCE

    override fun buildPartial() = FieldEleven(this).also { onBuilt() }

    fun mergeFrom(other: FieldEleven) = mergeFields(other)
}
