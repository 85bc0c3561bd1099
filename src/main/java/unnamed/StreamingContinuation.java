/*
 * Holds the locals and the step number of StreamingOwner.collect while it is suspended, and
 * resumes collect with them.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamingContinuation extends ContinuationImpl {
    public Environment source;
    public TagSource reader;
    public Payload2 writer;
    public JsonCodec codec;
    public int position;
    public Object result;
    public final StreamingOwner owner;
    public int state;

    public StreamingContinuation(StreamingOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit marks the call as a resumption and leaves the saved step in the
        // low bits.
        this.state |= Integer.MIN_VALUE;
        return owner.collect((ScopeRef) null, (ContinuationImpl) this);
    }
}
