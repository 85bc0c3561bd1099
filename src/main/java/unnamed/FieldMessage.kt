/*
 * Gives every subclass its protobuf behavior from one Long, scalar, plus unknown fields. The
 * descriptor is found by the class's simple name in the proto file, so a subclass must bear its
 * message's name; builders come from the subclass's newBuilder.
 */
package unnamed

import com.google.protobuf.AbstractMessage
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Descriptors
import com.google.protobuf.GeneratedMessage
import com.google.protobuf.SingleFieldBuilder
import java.util.Objects

/**
 * Base of small message types: [Message]'s sub-messages FieldOne…FieldSeventeen (descriptors in
 * [MessageProto]) and [HandshakeValue]. A type carries at most one scalar, field 1, a varint that is 0
 * when unset (proto3); whatever else it is sent stays in its unknown fields. The wire form, equality,
 * hash and field map are written out here, as protoc does, rather than left to protobuf's reflection,
 * which would need accessor methods.
 */
abstract class FieldMessage : GeneratedMessage {
    protected constructor() : super()

    protected constructor(builder: FieldMessageBuilder<*>) : super(builder)

    /** Field 1 as a Long; 0 when unset or when the type has no scalar. */
    open val scalar: Long get() = 0L

    protected abstract fun newBuilder(parent: SingleFieldBuilder<*, *, *>?): FieldMessageBuilder<*>

    abstract override fun getDefaultInstanceForType(): FieldMessage

    override fun newBuilderForType(): FieldMessageBuilder<*> = newBuilder(null)

    /** [parent] is the enclosing message's field builder, the only parent protobuf gives a sub-message builder. */
    override fun newBuilderForType(parent: AbstractMessage.BuilderParent): FieldMessageBuilder<*> =
        newBuilder(parent as SingleFieldBuilder<*, *, *>)

    override fun toBuilder(): FieldMessageBuilder<*> = newBuilder(null).also { it.mergeFields(this) }

    /** The proto file that describes this type, under its class name. */
    protected open val protoFile: Descriptors.FileDescriptor get() = MessageProto.file

    override fun getDescriptorForType(): Descriptors.Descriptor = protoFile.findMessageTypeByName(javaClass.simpleName)

    /**
     * Accessor names are each field's JSON name with the first letter upper-cased, so longValue
     * becomes LongValue.
     */
    public override fun internalGetFieldAccessorTable(): FieldAccessorTable =
        FieldAccessorTable(descriptorForType, descriptorForType.fields.map { it.jsonName.replaceFirstChar(Char::uppercaseChar) }.toTypedArray())
            .ensureFieldAccessorsInitialized(javaClass, newBuilder(null).javaClass)

    /**
     * No required fields exist, so every instance counts as initialized.
     */
    override fun isInitialized() = true

    override fun writeTo(output: CodedOutputStream) {
        // A scalar of 5 writes tag byte 0x08 and then 0x05; a negative value takes ten varint
        // bytes.
        if (scalar != 0L) output.writeInt64(1, scalar)
        getUnknownFields().writeTo(output)
    }

    /**
     * Must follow writeTo exactly: the same nonzero test and the same int64 size.
     */
    override fun getSerializedSize() =
        (if (scalar != 0L) CodedOutputStream.computeInt64Size(1, scalar) else 0) + getUnknownFields().serializedSize

    /**
     * The class check keeps two field types holding equal values apart.
     */
    override fun equals(other: Any?) = other === this ||
        other is FieldMessage && other.javaClass == javaClass && other.scalar == scalar && other.getUnknownFields() == getUnknownFields()

    /**
     * Hashing the class name matches the class check in equals.
     */
    override fun hashCode() = Objects.hash(javaClass.name, scalar, getUnknownFields())

    /** Field 1 when set, typed as its descriptor says; text format and toString read it here. */
    override fun getAllFields(): Map<Descriptors.FieldDescriptor, Any> {
        // Only the first declared field is ever reported, matching the single scalar.
        val field = descriptorForType.fields.firstOrNull() ?: return emptyMap()
        if (scalar == 0L) return emptyMap()
        // An INT field gets the value as an Int, the type protobuf expects for int32; other fields
        // get the Long.
        return mapOf(field to if (field.javaType == Descriptors.FieldDescriptor.JavaType.INT) scalar.toInt() else scalar)
    }
}
