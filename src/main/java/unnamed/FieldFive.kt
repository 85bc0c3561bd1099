/*
 * Has no scalar of its own; a private constructor builds DEFAULT_INSTANCE, and instances made from
 * a builder compare equal when their unknown fields do.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 5 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldFive : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldFiveBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldFiveBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldFive()
    }
}
