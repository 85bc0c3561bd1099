/*
 * Resume state for SuspendingOwner.resume. It keeps two saved times and the result, sets the sign
 * bit of label on resumption, and re-enters resume with zero placeholders so the saved fields take
 * over.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedContinuation extends ContinuationImpl {
    public long timeA;
    public long timeB;
    public Object result;
    public final SuspendingOwner owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(0L, 0L, this);
    }

    public TimedContinuation(SuspendingOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
