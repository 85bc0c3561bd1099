/*
 * Suspend predicate that takes a List and returns, boxed as a Boolean, whether the list has at
 * least one element.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NonEmptyListPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object list;

    public NonEmptyListPredicate(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Reads the list stored by create or invoke; throwOnFailure rethrows if the resume result
        // carries an exception.
        Collection list = (List) this.list;
        ResultKt.throwOnFailure(result);
        // XOR with true negates isEmpty, so an empty list gives false and a list of one or more
        // elements gives true.
        return list.isEmpty() ^ true;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        NonEmptyListPredicate predicate = new NonEmptyListPredicate(completion);
        predicate.list = obj;
        return predicate;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Continuation continuation = (Continuation) b;
        // Each call gets a fresh instance, so the receiver's own list field is never touched.
        NonEmptyListPredicate predicate = new NonEmptyListPredicate(continuation);
        predicate.list = (List) a;
        return predicate.invokeSuspend(Unit.INSTANCE);
    }
}
