/*
 * Three-argument suspend lambda whose body calls its owner's onStopped callback and returns Unit.
 * invoke ignores the scope and velocity arguments, builds a fresh instance on the given completion
 * and runs its body at once, so the callback fires during the call itself.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class DelayedInvokeLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public final DragHandler owner;

   public DelayedInvokeLambda(DragHandler owner, Continuation completion) {
      super(3, completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown here, before the callback can run.
      ResultKt.throwOnFailure(result);
      this.owner.onStopped.invoke();
      return Unit.INSTANCE;
   }

   @Override
   public final Object invoke(Object scope, Object velocity, Object completion) {
      // A new instance per call keeps each run tied to its own completion.
      DelayedInvokeLambda lambda = new DelayedInvokeLambda(this.owner, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
