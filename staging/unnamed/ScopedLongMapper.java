package unnamed;

import kotlin.jvm.functions.Function2;

public final class ScopedLongMapper extends sld implements Function2 {
    public Object scope;

    public ScopedLongMapper(tv1 completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kpc job = (kpc) this.scope;
        jhb.a(result);
        return new DurationConstants(job.h);
    }

    @Override
    public final tv1 create(Object object, tv1 completion) {
        ScopedLongMapper mapper = new ScopedLongMapper(completion);
        mapper.scope = object;
        return mapper;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Runs the body at once, with jke.a as the resume value.
        return ((ScopedLongMapper) create((kpc) object, (tv1) object2)).invokeSuspend(jke.a);
    }
}
