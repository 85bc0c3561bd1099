/*
 * Holds the shared builder logic for the FieldMessage types: field 1 is reached only through the
 * overridable scalar, and everything else goes to the unknown fields. Subclasses supply the
 * default instance and buildPartial. Parsing and merging here write scalar, set bit 0x1 in
 * bitField and then call onChanged so the parent builder hears of the change. The descriptor and
 * accessor table come from the default instance, so each subclass only has to name its message
 * type.
 */
package unnamed

import com.google.protobuf.CodedInputStream
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.GeneratedMessage
import com.google.protobuf.SingleFieldBuilder

/**
 * Base of the builders of the [FieldMessage] types: keeps field 1 and the unknown fields, and parses
 * both. [parent] is the field builder of the enclosing message (protobuf's BuilderParent, which only
 * message classes may name), told when this builder changes.
 */
abstract class FieldMessageBuilder<B : FieldMessageBuilder<B>>(parent: SingleFieldBuilder<*, *, *>?) :
    GeneratedMessage.Builder<B>(parent) {

    /** Bit 0x1 set once field 1 was given a value. */
    @JvmField var bitField = 0

    /** Field 1 as a Long; types without a scalar ignore it. */
    open var scalar: Long
        get() = 0L
        set(@Suppress("UNUSED_PARAMETER") value) {}

    /**
     * Unchecked cast that holds because each subclass names itself as B, so the fluent methods
     * return the concrete builder.
     */
    @Suppress("UNCHECKED_CAST")
    private val self get() = this as B

    abstract override fun getDefaultInstanceForType(): FieldMessage

    abstract override fun buildPartial(): FieldMessage

    /**
     * Nothing is ever required (isInitialized is always true), so build has no missing-field check
     * to make.
     */
    override fun build(): FieldMessage = buildPartial()

    override fun isInitialized() = true

    override fun getDescriptorForType(): Descriptors.Descriptor = defaultInstanceForType.descriptorForType

    override fun internalGetFieldAccessorTable(): GeneratedMessage.FieldAccessorTable =
        defaultInstanceForType.internalGetFieldAccessorTable()

    /** Tells the parent builder, if any, that this one changed. */
    fun changed() = onChanged()

    /** Merges [other] in: its scalar when non-zero (zero means unset), then its unknown fields. */
    fun mergeFields(other: FieldMessage): B {
        if (other === defaultInstanceForType) return self
        // A zero scalar counts as unset, so merging a message whose field 1 is 0 leaves this
        // builder's value as it was.
        if (other.scalar != 0L) {
            scalar = other.scalar
            bitField = bitField or 1
        }
        mergeUnknownFields(other.getUnknownFields())
        onChanged()
        return self
    }

    /**
     * A message of the same concrete class takes the field-wise path; any other message goes to
     * protobuf's descriptor-driven merge.
     */
    override fun mergeFrom(other: com.google.protobuf.Message): B =
        if (other.javaClass == defaultInstanceForType.javaClass) mergeFields(other as FieldMessage) else super.mergeFrom(other)

    override fun mergeFrom(input: CodedInputStream, extensionRegistry: ExtensionRegistryLite): B {
        // Types that declare no fields never claim tag 8, so it lands in the unknown fields.
        val hasScalar = descriptorForType.fields.isNotEmpty()
        var done = false
        while (!done) {
            val tag = input.readTag()
            when {
                tag == 0 -> done = true
                // Tag 8 is field 1 with the varint wire type: (1 shl 3) or 0.
                tag == 8 && hasScalar -> {
                    scalar = input.readInt64()
                    bitField = bitField or 1
                }
                !parseUnknownField(input, extensionRegistry, tag) -> done = true
            }
        }
        onChanged()
        return self
    }

    override fun clear(): B {
        super.clear()
        scalar = 0L
        bitField = 0
        return self
    }
}
