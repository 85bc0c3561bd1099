/*
 * Fieldless message type built from FieldThreeBuilder; everything it carries is held by
 * FieldMessage, and the private constructor makes the single DEFAULT_INSTANCE.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 3 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldThree : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldThreeBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldThreeBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldThree()
    }
}
