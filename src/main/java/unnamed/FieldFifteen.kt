/*
 * No scalar is overridden, so it stays 0 and never reaches the wire; the default instance and
 * builder-made instances differ only in their unknown fields.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 23 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldFifteen : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldFifteenBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldFifteenBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldFifteen()
    }
}
