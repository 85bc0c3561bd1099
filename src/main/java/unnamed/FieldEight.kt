/*
 * A scalar-less message type: the private constructor builds the shared default, the builder one
 * all others; with scalar always 0, equality rests on unknown fields alone.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Field 8 of [Message]: no fields of its own; what it is sent is kept as unknown fields. */
class FieldEight : FieldMessage {
    private constructor() : super()

    constructor(builder: FieldEightBuilder) : super(builder)

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = FieldEightBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = FieldEight()
    }
}
