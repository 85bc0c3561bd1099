package unnamed;

public final class NullSerializer implements KSerializer {
    public static final NullSerializer instance = new NullSerializer();
    public static final NullDescriptor descriptor =
            DescriptorFactory.create("b26", NullKind.INSTANCE, new SerialDescriptor[0]);

    @Override
    public SerialDescriptor getDescriptor() {
        NullDescriptor local = descriptor;
        return local;
    }

    @Override
    public void serialize(EncoderHandle encoder, Object value) {
        Guard.check(encoder);
        encoder.encodeNull();
    }

    @Override
    public Object deserialize(DecoderHandle decoder) {
        Guard.check(decoder);
        // A false not-null mark means a null literal was read. Any other input is rejected.
        if (!decoder.decodeNotNullMark())
            return NullValue.INSTANCE;
        throw new DecodingException("Expected 'null' literal");
    }
}
