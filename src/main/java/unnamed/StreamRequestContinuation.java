/*
 * Resume state for StreamPump.sendRequest. It keeps the pump, request and codec across suspension,
 * records the resumed result, flags label, and re-enters sendRequest with a null handler.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StreamRequestContinuation extends Continuation2 {
   public Object result;
   public int label;
   public StreamPump first;
   public StreamRequest second;
   public Codec codec;
   public final StreamPump owner;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.sendRequest((ConnectionFrameHandler) null, (Continuation) this);
   }

   public StreamRequestContinuation(StreamPump owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }
}
