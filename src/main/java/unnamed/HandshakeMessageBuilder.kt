/*
 * A mutable builder for HandshakeMessage. The oneof collects here, from merges or from the wire,
 * until buildPartial copies it into a new message. Once the subscription's builder has been asked
 * for, the value lives only in valueBuilder. Every path that changes state calls onChanged so a
 * parent builder hears of it.
 */
package unnamed

import com.google.protobuf.CodedInputStream
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.GeneratedMessage
import com.google.protobuf.SingleFieldBuilder

/**
 * Builder of [HandshakeMessage]. The oneof value lives either in [value] or, once the subscription's
 * builder was asked for, in [valueBuilder] with [value] null; [valueCase] tells which case is set.
 */
class HandshakeMessageBuilder : GeneratedMessage.Builder<HandshakeMessageBuilder>() {
    @JvmField var valueCase = 0
    @JvmField var value: Any? = null
    @JvmField var valueBuilder: SingleFieldBuilder<HandshakeValue, HandshakeValueBuilder, HandshakeValue>? = null

    /** Makes the subscription (case 7) the oneof's value and returns its builder, which then holds it. */
    fun getSubscriptionBuilder(): HandshakeValueBuilder {
        // The nested field builder is created only once; the plain value moves into it and is then
        // cleared.
        if (valueBuilder == null) {
            // A different or unset case starts the subscription from the default rather than from
            // a value of another case.
            if (valueCase != 7) {
                value = HandshakeValue.DEFAULT
            }
            // The field builder takes the current value and is linked to parentForChildren, so
            // edits through it mark this builder changed.
            valueBuilder = SingleFieldBuilder(
                value as HandshakeValue,
                parentForChildren,
                isClean
            )
            // Cleared so the value lives in one place only; buildPartial reads the field builder
            // instead.
            value = null
        }

        // Case 7 marks the value field as the one that is set, before its builder is fetched.
        valueCase = 7
        onChanged()
        // buildPartial picks up any edits made through this nested builder.
        return valueBuilder!!.builder
    }

    /**
     * HandshakeMessage(this) sets up the base, including unknown fields; the oneof is copied in
     * afterwards.
     */
    override fun buildPartial(): HandshakeMessage = HandshakeMessage(this).also {
        it.valueCase = valueCase
        // The field builder wins once it exists, because value was cleared when it was made. E.g.
        // after field 7 is parsed, value is null and the subscription comes from
        // valueBuilder.build().
        it.value = if (valueCase == 7 && valueBuilder != null) valueBuilder!!.build() else value
        onBuilt()
    }

    override fun build() = buildPartial()

    override fun isInitialized() = true

    override fun getDefaultInstanceForType() = HandshakeMessage.DEFAULT

    override fun getDescriptorForType(): Descriptors.Descriptor = HandshakeProto.message

    override fun internalGetFieldAccessorTable(): GeneratedMessage.FieldAccessorTable =
        HandshakeMessage.DEFAULT.internalGetFieldAccessorTable()

    override fun mergeFrom(other: com.google.protobuf.Message): HandshakeMessageBuilder {
        if (other !is HandshakeMessage) return super.mergeFrom(other)
        // Field-by-field merge into the existing subscription rather than a replacement. An unset
        // case in other leaves this builder's case alone.
        if (other.valueCase == 7) getSubscriptionBuilder().mergeFields(other.subscription)
        mergeUnknownFields(other.getUnknownFields())
        onChanged()
        return this
    }

    override fun mergeFrom(input: CodedInputStream, extensionRegistry: ExtensionRegistryLite): HandshakeMessageBuilder {
        var done = false
        while (!done) {
            val tag = input.readTag()
            when {
                // Tag 0 marks the end of the input.
                tag == 0 -> done = true
                // 58 is field 7 with wire type 2, length-delimited: (7 shl 3) or 2 = 56 + 2 = 58.
                tag == 58 -> input.readMessage(getSubscriptionBuilder(), extensionRegistry)
                // parseUnknownField keeps the field for round trips and returns false on an
                // end-group tag, which also ends the loop.
                !parseUnknownField(input, extensionRegistry, tag) -> done = true
            }
        }
        onChanged()
        return this
    }
}
