/*
 * Immutable result of FieldThirteenBuilder: the builder constructor copies longValue and passes
 * the builder on to FieldMessage, and the private constructor makes DEFAULT_INSTANCE with 0.
 * scalar lets the shared builder merge the value.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 21 of [Message]: one int64, field 1 ([longValue], 0 when unset). */
class FieldThirteen : FieldMessage {
    @JvmField val longValue: Long

    private constructor() : super() {
        longValue = 0
    }

    constructor(builder: FieldThirteenBuilder) : super(builder) {
        longValue = builder.longValue
    }

    override val scalar get() = longValue

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldThirteenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldThirteen()
    }
}
