/*
 * Suspension state for RetryPolicy.execute: it holds the resume result and the state label, and
 * re-enters execute with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public final RetryPolicy owner;
    public Object result;
    public int label;

    public RetryContinuation(RetryPolicy policy, Continuation completion) {
        super(completion);
        this.owner = policy;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit flags the re-entry, and the lower bits hold the state.
        this.label |= -2147483648;
        return this.owner.execute(null, this);
    }
}
