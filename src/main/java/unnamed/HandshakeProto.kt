/*
 * Builds the handshake descriptors when the object loads, from a FileDescriptorProto assembled in
 * code rather than read from a file. The file has no package and no dependencies.
 */
package unnamed

import com.google.protobuf.DescriptorProtos.DescriptorProto
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto
import com.google.protobuf.DescriptorProtos.FileDescriptorProto
import com.google.protobuf.DescriptorProtos.OneofDescriptorProto
import com.google.protobuf.Descriptors

/**
 * The descriptors of the phone-protocol handshake (protoc's outer class), built from a proto3 file
 * description: HandshakeMessage has a oneof `value` whose case 7 is a [HandshakeValue] subscription,
 * and HandshakeValue carries the subscription id, an int64, as field 1.
 */
object HandshakeProto {
    /**
     * The leading dot in .HandshakeValue makes it a fully qualified name in this package-less
     * file. buildFrom throws DescriptorValidationException if the description is inconsistent,
     * which fails the object's initialization.
     */
    @JvmField
    val file: Descriptors.FileDescriptor = FileDescriptorProto.newBuilder().setName("handshake.proto").setSyntax("proto3")
        .addMessageType(
            DescriptorProto.newBuilder().setName("HandshakeValue").addField(
                FieldDescriptorProto.newBuilder().setName("subscription_id").setNumber(1)
                    .setType(FieldDescriptorProto.Type.TYPE_INT64).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL),
            ),
        )
        .addMessageType(
            DescriptorProto.newBuilder().setName("HandshakeMessage")
                .addOneofDecl(OneofDescriptorProto.newBuilder().setName("value"))
                .addField(
                    FieldDescriptorProto.newBuilder().setName("subscription").setNumber(7).setOneofIndex(0)
                        .setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(".HandshakeValue")
                        .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL),
                ),
        )
        .build().let { Descriptors.FileDescriptor.buildFrom(it, arrayOf()) }

    /**
     * Lookup by simple name works because the file has no package. A null result fails the
     * non-null property's check at initialization.
     */
    @JvmField
    val message: Descriptors.Descriptor = file.findMessageTypeByName("HandshakeMessage")
}
