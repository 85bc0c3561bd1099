package unnamed;

public final class DataWrapperSerializer implements zm4 {
    public static final DataWrapperSerializer INSTANCE;
    private static final ogc descriptor;

    static {
        DataWrapperSerializer serializer = new DataWrapperSerializer();
        INSTANCE = serializer;
        // The descriptor has one element. "data" at index 0 is declared optional, so decoding
        // accepts input without it.
        lq9 builder = new lq9("oo4", DataWrapperSerializer.INSTANCE, 1);
        boolean required = false;
        builder.a("data", required);
        descriptor = (ogc) builder;
    }

    @Override
    public final ogc getDescriptor() {
        return DataWrapperSerializer.descriptor;
    }

    @Override
    public final eh6[] a() {
        eh6 serializer = (eh6) qc7.a;
        if (((ogc) serializer.getDescriptor()).c()) {
            return new eh6[] { serializer };
        }
        rl8 wrapper = new rl8(serializer);
        return new eh6[] { wrapper };
    }

    @Override
    public final void a(ym3 encoder, Object value) {
        DataWrapper data = (DataWrapper) value;
        ogc descriptor = DataWrapperSerializer.descriptor;
        pg1 output = encoder.b(descriptor);
        qc7 serializer = qc7.a;
        // Element 0 is written on every encode, whatever data.value holds.
        output.d(descriptor, 0, serializer, data.value);
        output.a(descriptor);
    }

    @Override
    public final Object a(bf2 decoder) {
        ogc descriptor = DataWrapperSerializer.descriptor;
        og1 input = decoder.b(descriptor);
        sc7 source = null;
        boolean active = true;
        // Bit mask of the fields that were read.
        int present = 0;
        int index;
        while (active) {
            // -1 ends the structure. Elements are read until then rather than for a fixed count.
            index = input.c(descriptor);
            switch (index) {
                case -1:
                    active = false;
                    break;
                case 0:
                    // The earlier value is passed in, so a repeated "data" element decodes against
                    // it.
                    source = (sc7) input.c(descriptor, 0, qc7.a, source);
                    // Bit 0 marks "data" as seen. If it never appears, present stays 0 and source
                    // stays null.
                    present = 1;
                    break;
                default:
                    // Any index other than 0 lies outside this one-element descriptor and aborts
                    // decoding.
                    throw new qke(index);
            }
        }
        input.a(descriptor);
        return new DataWrapper(present, source);
    }
}
