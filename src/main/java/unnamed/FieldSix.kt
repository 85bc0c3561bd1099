/*
 * Immutable result of FieldSixBuilder holding field 1 as an Int; scalar widens it to Long for the
 * shared merge, and the private constructor gives the zero DEFAULT_INSTANCE.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 6 of [Message]: one int32, field 1 ([intValue], 0 when unset). */
class FieldSix : FieldMessage {
    @JvmField val intValue: Int

    private constructor() : super() {
        intValue = 0
    }

    constructor(builder: FieldSixBuilder) : super(builder) {
        intValue = builder.intValue
    }

    override val scalar get() = intValue.toLong()

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldSixBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldSix()
    }
}
