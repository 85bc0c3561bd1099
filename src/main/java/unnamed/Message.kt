/*
 * Holds seventeen optional sub-messages whose presence bits in bitField decide what writeTo,
 * getSerializedSize and getAllFields see. MessageProto supplies the field numbers and the
 * descriptor. The order of fields() fixes index i everywhere: bit i, fieldNumbers[i] and
 * descriptor field i must stay aligned. Parsing goes through PARSER, which fills a MessageBuilder
 * and yields its partial build.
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
import com.google.protobuf.SingleFieldBuilder
import java.io.IOException
import java.util.Objects

/**
 * A message of seventeen optional sub-messages (descriptor in [MessageProto]), built by [MessageBuilder].
 * [bitField] has one presence bit per field in declaration order. The wire form, equality, hash and
 * field map are written out here, as protoc does; protobuf's reflection would need accessor methods
 * that MessageBuilder lacks.
 */
class Message : GeneratedMessage {
    /**
     * Bit i marks fields()[i] as present. For example, 0b101 means fieldOne and fieldThree are
     * set.
     */
    @JvmField var bitField = 0
    @JvmField var fieldOne: FieldOne? = null
    @JvmField var fieldTwo: FieldTwo? = null
    @JvmField var fieldThree: FieldThree? = null
    @JvmField var fieldFour: FieldFour? = null
    @JvmField var fieldFive: FieldFive? = null
    @JvmField var fieldSix: FieldSix? = null
    @JvmField var fieldSeven: FieldSeven? = null
    @JvmField var fieldEight: FieldEight? = null
    @JvmField var fieldNine: FieldNine? = null
    @JvmField var fieldTen: FieldTen? = null
    @JvmField var fieldEleven: FieldEleven? = null
    @JvmField var fieldTwelve: FieldTwelve? = null
    @JvmField var fieldThirteen: FieldThirteen? = null
    @JvmField var fieldFourteen: FieldFourteen? = null
    @JvmField var fieldFifteen: FieldFifteen? = null
    @JvmField var fieldSixteen: FieldSixteen? = null
    @JvmField var fieldSeventeen: FieldSeventeen? = null

    /**
     * Private, and used here only for DEFAULT_INSTANCE, which therefore has bitField 0 and every
     * field null.
     */
    private constructor() : super()

    constructor(builder: MessageBuilder) : super(builder)

    /**
     * A new list on each call. Its order is the index order for has, fieldNumbers and the
     * descriptor, and equals compares it element by element.
     */
    private fun fields(): List<FieldMessage?> = listOf(
        fieldOne, fieldTwo, fieldThree, fieldFour, fieldFive, fieldSix, fieldSeven, fieldEight, fieldNine,
        fieldTen, fieldEleven, fieldTwelve, fieldThirteen, fieldFourteen, fieldFifteen, fieldSixteen, fieldSeventeen,
    )

    /**
     * The infix and binds tighter than !=, so this reads (bitField and (1 shl index)) != 0. For
     * example, bitField 0b1000 with index 3 gives true.
     */
    private fun has(index: Int) = bitField and (1 shl index) != 0

    /**
     * The bit index is the field's position minus one: fieldFour is bit 3 and fieldSeventeen is
     * bit 16.
     */
    fun hasFieldOne() = has(0)
    fun hasFieldFour() = has(3)
    fun hasFieldFive() = has(4)
    fun hasFieldSeven() = has(6)
    fun hasFieldEight() = has(7)
    fun hasFieldNine() = has(8)
    fun hasFieldTen() = has(9)
    fun hasFieldEleven() = has(10)
    fun hasFieldTwelve() = has(11)
    fun hasFieldThirteen() = has(12)
    fun hasFieldFourteen() = has(13)
    fun hasFieldSixteen() = has(15)
    fun hasFieldSeventeen() = has(16)

    override fun writeTo(output: CodedOutputStream) {
        // A field is written under fieldNumbers[i] only when its bit is set and it is non-null.
        // Unknown fields follow the known ones.
        fields().forEachIndexed { i, field -> if (has(i) && field != null) output.writeMessage(MessageProto.fieldNumbers[i], field) }
        getUnknownFields().writeTo(output)
    }

    /**
     * Must count exactly what writeTo writes: the same bit-and-non-null test, the same field
     * numbers, plus the unknown fields.
     */
    override fun getSerializedSize() = getUnknownFields().serializedSize + fields().withIndex().sumOf { (i, field) ->
        if (has(i) && field != null) CodedOutputStream.computeMessageSize(MessageProto.fieldNumbers[i], field) else 0
    }

    /**
     * Always true, so no unset field makes the message count as uninitialized.
     */
    override fun isInitialized() = true

    /**
     * Compares the bits, every field value and the unknown fields. Two messages with equal bits
     * but different values in unset fields are therefore not equal.
     */
    override fun equals(other: Any?) = other === this ||
        other is Message && other.bitField == bitField && other.fields() == fields() && other.getUnknownFields() == getUnknownFields()

    /**
     * Hashes the same three parts that equals compares, so equal messages hash alike.
     */
    override fun hashCode() = Objects.hash(bitField, fields(), getUnknownFields())

    /** The set fields in number order; text format and toString read them here. */
    override fun getAllFields(): Map<Descriptors.FieldDescriptor, Any> = MessageProto.descriptor.fields.withIndex()
        .mapNotNull { (i, descriptor) -> fields()[i]?.takeIf { has(i) }?.let { descriptor to it } }.toMap()

    override fun getDescriptorForType(): Descriptors.Descriptor = MessageProto.descriptor

    override fun internalGetFieldAccessorTable(): FieldAccessorTable =
        MessageProto.accessorTable.ensureFieldAccessorsInitialized(Message::class.java, MessageBuilder::class.java)

    override fun newBuilderForType() = MessageBuilder()

    /**
     * The parent is cast to SingleFieldBuilder, so any other kind of BuilderParent throws
     * ClassCastException.
     */
    override fun newBuilderForType(parent: AbstractMessage.BuilderParent) = MessageBuilder(parent as SingleFieldBuilder<*, *, *>)

    override fun toBuilder(): MessageBuilder = MessageBuilder().mergeFrom(this)

    override fun getDefaultInstanceForType() = DEFAULT_INSTANCE

    override fun getParserForType() = PARSER

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = Message()

        @JvmField
        val PARSER = object : AbstractParser<Message>() {
            // Always returns the builder's partial build. On failure, the thrown exception carries
            // what was read so far, and IO errors are first wrapped in
            // InvalidProtocolBufferException.
            override fun parsePartialFrom(input: CodedInputStream, extensionRegistry: ExtensionRegistryLite): Message {
                val builder = MessageBuilder()
                try {
                    builder.mergeFrom(input, extensionRegistry)
                } catch (e: InvalidProtocolBufferException) {
                    throw e.setUnfinishedMessage(builder.buildPartial())
                } catch (e: IOException) {
                    throw InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial())
                }
                return builder.buildPartial()
            }
        }

        /**
         * AbstractParser's parseFrom also checks isInitialized, which here always passes.
         */
        @JvmStatic
        fun parseFrom(bytes: ByteArray): Message = PARSER.parseFrom(bytes)
    }
}
