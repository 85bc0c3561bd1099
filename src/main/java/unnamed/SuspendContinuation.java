/*
 * Resume record for CancellableDelegate.await, keeping the result and the step label between
 * suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public final CancellableDelegate owner;
    public int label;

    public SuspendContinuation(CancellableDelegate owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, and await gets this object back as its continuation.
        this.label |= Integer.MIN_VALUE;
        return owner.await(this);
    }
}
