/*
 * Serializes an AudioFormat with kotlinx.serialization as a structure of three int elements:
 * sampleRate, bits and channels. The static block builds one shared descriptor, and its element
 * indices are used by serialize, deserialize and childSerializers alike. Reading accepts the
 * elements in any order and records which ones appeared in a bit mask, which is passed to the
 * AudioFormat constructor.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class AudioFormatSerializer implements GeneratedSerializer {
    /**
     * Built once in the static initializer and shared by every call; getDescriptor returns it.
     */
    private static final SerialDescriptor descriptor;

    /**
     * Assigned before the descriptor is built, because the descriptor builder is given this
     * serializer.
     */
    public static final AudioFormatSerializer INSTANCE;

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        AudioFormatSerializer serializer = new AudioFormatSerializer();
        INSTANCE = serializer;
        // The order of addElement sets the element indices: sampleRate is 0, bits is 1 and
        // channels is 2. serialize, deserialize and childSerializers all rely on this order. Each
        // pushAnnotation attaches to the element added just before it.
        PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("e2a", serializer, 3);
        builder.addElement("sampleRate", false);
        builder.pushAnnotation(FieldAnnotation.of(1));
        builder.addElement("bits", false);
        builder.pushAnnotation(FieldAnnotation.of(2));
        builder.addElement("channels", false);
        builder.pushAnnotation(FieldAnnotation.of(3));
        descriptor = builder;
    }

    @Override
    public KSerializer[] childSerializers() {
        // One IntSerializer per element, in index order 0, 1, 2, to match the descriptor.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        IntSerializer intSerializer2 = intSerializer;
        IntSerializer intSerializer3 = intSerializer;
        IntSerializer intSerializer4 = intSerializer;
        return new KSerializer[]{intSerializer2, intSerializer3, intSerializer4};
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        AudioFormat self = (AudioFormat) value;
        SerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // All three elements are always written, in index order.
        output.encodeIntElement(desc, 0, self.sampleRate);
        output.encodeIntElement(desc, 1, self.bits);
        output.encodeIntElement(desc, 2, self.channels);
        output.endStructure(desc);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Elements missing from the input keep these zero defaults.
        int sampleRate = 0;
        int bits = 0;
        int channels = 0;
        SerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done = false;
        // bit mask of the elements that were read
        int flag = 0;
        while (!done) {
            // Returns -1 once the structure has no more elements; any other index outside 0 to 2
            // ends reading with UnknownFieldException.
            int i = input.decodeElementIndex(desc);
            switch (i) {
                case 0:
                    sampleRate = input.decodeIntElement(desc, 0);
                    flag = flag | 1;
                    break;
                case 1:
                    bits = input.decodeIntElement(desc, 1);
                    flag = flag | 2;
                    break;
                case 2:
                    channels = input.decodeIntElement(desc, 2);
                    flag = flag | 4;
                    break;
                case -1:
                    done = true;
                    break;
                default:
                    throw new UnknownFieldException(i);
            }
        }
        input.endStructure(desc);
        // For example, input holding only sampleRate and channels gives flag 1 | 4 = 5, with bits
        // left at 0.
        AudioFormat result = new AudioFormat(flag, sampleRate, bits, channels);
        return result;
    }
}
