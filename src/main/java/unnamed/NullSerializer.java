/*
 * Writes any value as a null and reads back only a null, which it returns as JsonNull.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonNull;

public final class NullSerializer implements KSerializer {
    public static final NullSerializer instance = new NullSerializer();
    /**
     * Descriptor of kind ENUM with no elements and an empty builder body.
     */
    public static final SerialDescriptor descriptor =
            SerialDescriptorsKt.buildSerialDescriptor("b26", SerialKind.ENUM.INSTANCE, new SerialDescriptor[0], builder -> Unit.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        SerialDescriptor local = descriptor;
        return local;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        Guard.check(encoder);
        // The given value is ignored, so the output is null whatever it holds.
        encoder.encodeNull();
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Guard.check(decoder);
        // decodeNotNullMark returns false when the next input is null, so that case yields
        // JsonNull and any other input throws.
        if (!decoder.decodeNotNullMark())
            return JsonNull.INSTANCE;
        throw new SerializationException("Expected 'null' literal");
    }
}
