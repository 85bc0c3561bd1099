/*
 * A protobuf message with a single oneof, in the shape protoc generates. The oneof's state lives
 * in valueCase and value, and serialization, size, equality and reflection all test for case 7
 * before touching value. Instances come from HandshakeMessageBuilder, either from its setters or
 * through PARSER. The descriptor and accessor table come from HandshakeProto.
 */
package unnamed

import com.google.protobuf.AbstractMessage
import com.google.protobuf.AbstractParser
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.GeneratedMessage
import com.google.protobuf.InvalidProtocolBufferException
import java.util.Objects

/**
 * The handshake message sent to the phone (descriptor in [HandshakeProto]). Its oneof `value` is set
 * when [valueCase] is 7: then [value] is the [HandshakeValue] subscription; 0 means unset.
 */
class HandshakeMessage : GeneratedMessage {
    /**
     * 0 means no case is set; 7 is the only case this message knows.
     */
    @JvmField var valueCase = 0
    @JvmField var value: Any? = null

    private constructor() : super()

    constructor(builder: HandshakeMessageBuilder) : super(builder)

    /**
     * When case 7 is not set, this gives the default subscription rather than null, as protobuf
     * getters do.
     */
    val subscription: HandshakeValue get() = if (valueCase == 7) value as HandshakeValue else HandshakeValue.DEFAULT

    fun newBuilder() = newBuilderForType()

    override fun writeTo(output: CodedOutputStream) {
        // Field 7 is written only when set, followed by any unknown fields kept from parsing, so
        // those survive a round trip.
        if (valueCase == 7) output.writeMessage(7, subscription)
        getUnknownFields().writeTo(output)
    }

    /**
     * This must agree with writeTo byte for byte, since enclosing messages prefix this one with
     * it. A message with no case and no unknown fields is 0 bytes.
     */
    override fun getSerializedSize() =
        (if (valueCase == 7) CodedOutputStream.computeMessageSize(7, subscription) else 0) + getUnknownFields().serializedSize

    /**
     * proto3 has no required fields, so every instance is complete.
     */
    override fun isInitialized() = true

    /**
     * Case and value are compared together, so a message with case 0 never equals one with case 7,
     * even when its subscription is the default.
     */
    override fun equals(other: Any?) = other === this || other is HandshakeMessage &&
        other.valueCase == valueCase && other.value == value && other.getUnknownFields() == getUnknownFields()

    /**
     * Hashes the same three parts equals compares, so equal messages hash alike.
     */
    override fun hashCode() = Objects.hash(valueCase, value, getUnknownFields())

    /**
     * Only a set field appears, as reflection expects, keyed by field 7's descriptor.
     */
    override fun getAllFields(): Map<Descriptors.FieldDescriptor, Any> =
        if (valueCase == 7) mapOf(HandshakeProto.message.findFieldByNumber(7) to subscription) else emptyMap()

    override fun getDescriptorForType(): Descriptors.Descriptor = HandshakeProto.message

    /**
     * The names match the descriptor's field subscription and oneof value. The accessor table
     * finds getters such as getSubscription by them, on this class and its builder.
     */
    public override fun internalGetFieldAccessorTable(): FieldAccessorTable =
        FieldAccessorTable(HandshakeProto.message, arrayOf("Subscription", "Value"))
            .ensureFieldAccessorsInitialized(HandshakeMessage::class.java, HandshakeMessageBuilder::class.java)

    override fun newBuilderForType() = HandshakeMessageBuilder()

    override fun newBuilderForType(parent: AbstractMessage.BuilderParent) = HandshakeMessageBuilder()

    /**
     * A fresh builder merged from this message, so edits to it leave this message unchanged.
     */
    override fun toBuilder(): HandshakeMessageBuilder = HandshakeMessageBuilder().mergeFrom(this)

    override fun getDefaultInstanceForType() = DEFAULT

    override fun getParserForType() = PARSER

    companion object {
        @JvmField
        val DEFAULT = HandshakeMessage()

        @JvmField
        val PARSER = object : AbstractParser<HandshakeMessage>() {
            override fun parsePartialFrom(input: CodedInputStream, extensionRegistry: ExtensionRegistryLite): HandshakeMessage {
                val builder = HandshakeMessageBuilder()
                try {
                    builder.mergeFrom(input, extensionRegistry)
                } catch (e: InvalidProtocolBufferException) {
                    // A parse error carries the fields read before it, through
                    // setUnfinishedMessage.
                    throw e.setUnfinishedMessage(builder.buildPartial())
                }
                // buildPartial suffices, since there are no required fields to check.
                return builder.buildPartial()
            }
        }
    }
}
