/*
 * Fieldless message type built from FieldTenBuilder; what it carries passes through FieldMessage,
 * and the private constructor gives DEFAULT_INSTANCE.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 10 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldTen : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldTenBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldTenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldTen()
    }
}
