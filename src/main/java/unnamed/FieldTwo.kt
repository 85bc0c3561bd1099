/*
 * Message type with no declared fields whose content lives in FieldMessage; newBuilder and
 * DEFAULT_INSTANCE link it to FieldTwoBuilder.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 2 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldTwo : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldTwoBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldTwoBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldTwo()
    }
}
