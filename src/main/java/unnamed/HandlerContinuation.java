/*
 * Resume state for a suspending OwnerHandler.resume call. It saves the resumed result, sets the
 * sign bit of label to mark a resumption, and re-enters resume with placeholder arguments so the
 * saved state drives where execution continues.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandlerContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final OwnerHandler owner;
   public PendingCall pending;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.resume(null, null, 0, this);
   }

   public HandlerContinuation(OwnerHandler owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }
}
