/*
 * Builds the file descriptor once, when the object is first used. It holds one Message type with a
 * message field per entry of types, then one type per entry, which has a value field only when
 * scalars names it. The list index ties types, fieldNumbers, Message.fields() and the accessor
 * table together.
 */
package unnamed

import com.google.protobuf.DescriptorProtos.DescriptorProto
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto
import com.google.protobuf.DescriptorProtos.FileDescriptorProto
import com.google.protobuf.Descriptors
import com.google.protobuf.GeneratedMessage

/**
 * The descriptors of [Message] and its sub-message types (protoc's outer class), built from a proto3
 * file description. Message holds FieldOne…FieldTwelve as fields 1-12 and FieldThirteen…FieldSeventeen
 * as 21-25; FieldSix carries an int32, and FieldNine, FieldEleven, FieldThirteen and FieldFourteen an
 * int64, as their field 1.
 */
object MessageProto {
    /**
     * The order here is Message's field order. For example, index 12 is FieldThirteen, which has
     * number 21.
     */
    private val types = listOf(
        "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve",
        "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
    ).map { "Field$it" }

    /** Message's field numbers, in the order of [types]. */
    @JvmField
    val fieldNumbers = (1..12) + (21..25)

    private val scalars = mapOf(
        "FieldSix" to FieldDescriptorProto.Type.TYPE_INT32, "FieldNine" to FieldDescriptorProto.Type.TYPE_INT64,
        "FieldEleven" to FieldDescriptorProto.Type.TYPE_INT64, "FieldThirteen" to FieldDescriptorProto.Type.TYPE_INT64,
        "FieldFourteen" to FieldDescriptorProto.Type.TYPE_INT64,
    )

    private fun field(name: String, number: Int, type: FieldDescriptorProto.Type) = FieldDescriptorProto.newBuilder()
        .setName(name).setNumber(number).setType(type).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL)

    /**
     * buildFrom with no dependencies validates the assembled file, so a bad type reference throws
     * while this object initializes.
     */
    @JvmField
    val file: Descriptors.FileDescriptor = FileDescriptorProto.newBuilder().setName("message.proto").setSyntax("proto3")
        .addMessageType(DescriptorProto.newBuilder().setName("Message").apply {
            // The regex puts an underscore before every capital except the first, and the result
            // is lowercased, so FieldThirteen becomes field_thirteen.
            types.forEachIndexed { i, type ->
                val name = type.replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()
                // The leading dot makes the type name fully qualified. The file sets no package,
                // so it resolves to the sibling type of that name.
                addField(field(name, fieldNumbers[i], FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(".$type"))
            }
        })
        .apply {
            types.forEach { type ->
                addMessageType(DescriptorProto.newBuilder().setName(type).apply {
                    // Only types listed in scalars get a field 1 named value; the rest stay empty
                    // messages.
                    scalars[type]?.let { addField(field("value", 1, it)) }
                })
            }
        }
        .build().let { Descriptors.FileDescriptor.buildFrom(it, arrayOf()) }

    @JvmField
    val descriptor: Descriptors.Descriptor = file.findMessageTypeByName("Message")

    /**
     * Gives the camel-case names for the accessor lookup, one per field in field order.
     */
    @JvmField
    val accessorTable = GeneratedMessage.FieldAccessorTable(descriptor, types.toTypedArray())
}
