/*
 * Kotlinx serialization for DataWrapper as a structure with one optional, nullable JsonElement
 * field named "data". serialize always writes that field, even when it is null. deserialize reads
 * fields by index until the decoder reports the end, then builds the DataWrapper from the value
 * and a bit mask that records whether the field appeared. The one descriptor built in the static
 * block is shared by both directions and by getDescriptor.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.JsonElement;

public final class DataWrapperSerializer implements GeneratedSerializer {
    public static final DataWrapperSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        DataWrapperSerializer serializer = new DataWrapperSerializer();
        INSTANCE = serializer;
        // The descriptor declares a single element, and its index 0 must match the index used in
        // serialize and deserialize.
        PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("oo4", DataWrapperSerializer.INSTANCE, 1);
        boolean required = false;
        // Because the element is not required, input may omit "data", and deserialize then passes
        // present as 0 with a null value.
        builder.addElement("data", required);
        descriptor = (SerialDescriptor) builder;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DataWrapperSerializer.descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer serializer = JsonElement.Companion.serializer();
        // The element serializer is wrapped in NullableSerializer unless it already accepts null,
        // since the field may hold null.
        if (((SerialDescriptor) serializer.getDescriptor()).isNullable()) {
            return new KSerializer[] { serializer };
        }
        NullableSerializer wrapper = new NullableSerializer(serializer);
        return new KSerializer[] { wrapper };
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        DataWrapper data = (DataWrapper) value;
        SerialDescriptor descriptor = DataWrapperSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        KSerializer serializer = JsonElement.Companion.serializer();
        output.encodeNullableSerializableElement(descriptor, 0, serializer, data.value);
        output.endStructure(descriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = DataWrapperSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
        JsonElement source = null;
        boolean active = true;
        // Bit mask of the fields that were read.
        int present = 0;
        int index;
        while (active) {
            index = input.decodeElementIndex(descriptor);
            switch (index) {
                // -1 is the decoder's end-of-structure signal, which stops the loop.
                case -1:
                    active = false;
                    break;
                case 0:
                    // The value read so far is passed as the previous value, so a repeated "data"
                    // field goes through the decoder with it.
                    source = (JsonElement) input.decodeNullableSerializableElement(descriptor, 0, JsonElement.Companion.serializer(), source);
                    present = 1;
                    break;
                default:
                    // Any index other than 0 names a field this structure lacks.
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(descriptor);
        return new DataWrapper(present, source);
    }
}
