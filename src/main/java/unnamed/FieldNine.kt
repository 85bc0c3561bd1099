/*
 * Immutable result of FieldNineBuilder: the builder constructor copies longValue and passes the
 * builder on to FieldMessage, and the private constructor makes DEFAULT_INSTANCE with 0. scalar
 * exposes the value to the shared builder's merge.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 9 of [Message]: one int64, field 1 ([longValue], 0 when unset). */
class FieldNine : FieldMessage {
    @JvmField val longValue: Long

    private constructor() : super() {
        longValue = 0
    }

    constructor(builder: FieldNineBuilder) : super(builder) {
        longValue = builder.longValue
    }

    override val scalar get() = longValue

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldNineBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldNine()
    }
}
