/*
 * Fieldless message type built from FieldSixteenBuilder; its content is held by FieldMessage, and
 * the private constructor makes the one DEFAULT_INSTANCE.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 24 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldSixteen : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldSixteenBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldSixteenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldSixteen()
    }
}
