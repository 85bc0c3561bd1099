/*
 * Without a scalar override its scalar is 0, so serialization writes only unknown fields;
 * DEFAULT_INSTANCE comes from the private constructor.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 4 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldFour : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldFourBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldFourBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldFour()
    }
}
