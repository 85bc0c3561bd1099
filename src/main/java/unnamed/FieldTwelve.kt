/*
 * Fieldless message type built from FieldTwelveBuilder; its content passes through FieldMessage,
 * and the private constructor gives the one DEFAULT_INSTANCE that builders start from.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 12 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldTwelve : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldTwelveBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldTwelveBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldTwelve()
    }
}
