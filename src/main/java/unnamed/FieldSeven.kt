/*
 * Fieldless message type built from FieldSevenBuilder; everything it carries travels through
 * FieldMessage, and the private constructor makes the single DEFAULT_INSTANCE.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 7 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldSeven : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldSevenBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldSevenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldSeven()
    }
}
