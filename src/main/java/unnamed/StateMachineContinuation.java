/*
 * Suspension state for StateMachine.process: its fields keep the machine, request, context, code
 * bytes and result across suspension, and label holds the state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public StateMachine machine;
    public Object request;
    public MachineContext context;
    public Object codeBytes;
    public Object result;
    public final StateMachine owner;
    public int label;

    public StateMachineContinuation(StateMachine machine, Continuation completion) {
        super(completion);
        this.owner = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags the re-entry into process, which receives a null input together with
        // this continuation.
        this.label |= -2147483648;
        return this.owner.process((StateInput) null, (ContinuationImpl) this);
    }
}
