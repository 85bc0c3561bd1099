package unnamed;

import kotlin.jvm.functions.Function2;

public final class NoOpSuspendLambda extends sld implements Function2 {
    public Object scope;

    public NoOpSuspendLambda(tv1 completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ScopeHolder holder = (ScopeHolder) this.scope;
        jhb.a(result);
        boolean debug = DebugFlag.enabled;
        return jke.a;
    }

    @Override
    public final tv1 create(Object object, tv1 completion) {
        // A new instance per call keeps each scope separate.
        NoOpSuspendLambda lambda = new NoOpSuspendLambda(completion);
        lambda.scope = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Runs to completion at once, with jke.a as the resume value, and returns jke.a.
        return ((NoOpSuspendLambda) create((ScopeHolder) object, (tv1) object2)).invokeSuspend(jke.a);
    }
}
