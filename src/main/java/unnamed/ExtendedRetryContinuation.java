/*
 * Suspension state for ExtendedRetryPolicy.execute: it keeps the resume result, saved locals and
 * the state label, and re-enters execute with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExtendedRetryContinuation extends ContinuationImpl {
    public final ExtendedRetryPolicy owner;
    public Object result;
    public Object savedKey;
    public int index;
    public int count;
    public int label;

    public ExtendedRetryContinuation(ExtendedRetryPolicy policy, Continuation completion) {
        super(completion);
        this.owner = policy;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of label flags this re-entry, and the lower bits keep the state number.
        this.label |= -2147483648;
        return this.owner.execute(null, this);
    }
}
