/*
 * An immutable subscription message whose only field is copied from its builder at construction.
 * The FieldMessage base is given that id through scalar and the descriptors through protoFile.
 */
package unnamed

import com.google.protobuf.Descriptors
import com.google.protobuf.SingleFieldBuilder

/** The subscription a handshake asks for (oneof case 7 of [HandshakeMessage]): its id, an int64, field 1. */
class HandshakeValue : FieldMessage {
    @JvmField val subscriptionId: Long

    private constructor() : super() {
        // The default instance has id 0, the proto3 default for int64.
        subscriptionId = 0
    }

    constructor(builder: HandshakeValueBuilder) : super(builder) {
        subscriptionId = builder.subscriptionId
    }

    override val scalar get() = subscriptionId

    override val protoFile: Descriptors.FileDescriptor get() = HandshakeProto.file

    override fun newBuilder(parent: SingleFieldBuilder<*, *, *>?) = HandshakeValueBuilder(parent)

    override fun getDefaultInstanceForType() = DEFAULT

    companion object {
        @JvmField
        val DEFAULT = HandshakeValue()
    }
}
