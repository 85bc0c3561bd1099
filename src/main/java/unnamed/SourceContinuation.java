/*
 * Suspension frame for DataSource.read. state holds a saved value, result holds the value passed
 * in on resume, and label holds the state. Resuming stores the result, flags label and re-enters
 * read with a zero argument and this frame.
 */
package unnamed;

public final class SourceContinuation extends Continuation2 {
   public SourceState state;
   public Object result;
   public final DataSource source;
   public int label;

   public SourceContinuation(DataSource source, Continuation2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.source.read(0L, this);
   }
}
