/*
 * A two-argument suspend lambda that reads millis from its EngineDuration scope and returns
 * DurationConstants.of for that value. create stores the first argument as scope in a new
 * instance, and invoke does that and runs the body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScopedLongMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public ScopedLongMapper(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EngineDuration job = (EngineDuration) this.scope;
        // A failed resume result is thrown before the scope's millis is read.
        ResultKt.throwOnFailure(result);
        return DurationConstants.of(job.millis);
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        ScopedLongMapper mapper = new ScopedLongMapper(completion);
        mapper.scope = object;
        return mapper;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Runs the body at once, with Unit.INSTANCE as the resume value.
        return ((ScopedLongMapper) create((EngineDuration) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }
}
