/*
 * Holds one Long read from its builder when built, 0 in the default instance; returned as scalar,
 * it is what FieldMessage writes, compares and hashes, and a 0 is left off the wire.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 22 of [Message]: one int64, field 1 ([longValue], 0 when unset). */
class FieldFourteen : FieldMessage {
    @JvmField val longValue: Long

    private constructor() : super() {
        longValue = 0
    }

    constructor(builder: FieldFourteenBuilder) : super(builder) {
        longValue = builder.longValue
    }

    override val scalar get() = longValue

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldFourteenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldFourteen()
    }
}
