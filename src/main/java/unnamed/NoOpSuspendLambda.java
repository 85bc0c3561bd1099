/*
 * A two-argument suspend lambda whose body only rethrows a failed resume result and otherwise
 * returns Unit. create stores the first argument as scope in a fresh instance, and invoke builds
 * that instance and runs it.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoOpSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public NoOpSuspendLambda(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The cast makes any scope that is not a ScopeHolder fail with ClassCastException before
        // the result is checked.
        ScopeHolder holder = (ScopeHolder) this.scope;
        // A failed Result that arrives as the resume value is thrown here, and anything else falls
        // through to Unit.
        ResultKt.throwOnFailure(result);
        boolean debug = DebugFlag.enabled;
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        NoOpSuspendLambda lambda = new NoOpSuspendLambda(completion);
        lambda.scope = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Runs to completion at once, with Unit.INSTANCE as the resume value, and returns
        // Unit.INSTANCE.
        return ((NoOpSuspendLambda) create((ScopeHolder) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }
}
