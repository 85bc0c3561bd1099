/*
 * Message type with no declared fields, whose content is only what its builder passes to
 * FieldMessage; newBuilder and DEFAULT_INSTANCE tie it to FieldOneBuilder.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 1 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldOne : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldOneBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldOneBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldOne()
    }
}
