/*
 * Fieldless message type built from FieldSeventeenBuilder; its content is held by FieldMessage,
 * and the private constructor gives the one DEFAULT_INSTANCE that newBuilder's builders start
 * from.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 25 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldSeventeen : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldSeventeenBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldSeventeenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldSeventeen()
    }
}
