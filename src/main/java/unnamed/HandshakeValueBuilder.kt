/*
 * A builder holding a subscription id until buildPartial copies it into a HandshakeValue.
 */
package unnamed

import com.google.protobuf.SingleFieldBuilder

/** Builder of [HandshakeValue]. */
class HandshakeValueBuilder(parent: SingleFieldBuilder<*, *, *>?) : FieldMessageBuilder<HandshakeValueBuilder>(parent) {
    /** Setting it marks field 1 set and tells the enclosing builder, as protoc's setters do. */
    var subscriptionId: Long = 0
        set(value) {
            field = value
            // Bit 1 records that field 1 was set, even when it was set to 0.
            bitField = bitField or 1
            onChanged()
        }

    override var scalar
        get() = subscriptionId
        set(value) {
            // Going through the property keeps the bit and the change notice.
            subscriptionId = value
        }

    override fun getDefaultInstanceForType() = HandshakeValue.DEFAULT

    override fun buildPartial() = HandshakeValue(this).also { onBuilt() }
}
