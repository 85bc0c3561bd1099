/*
 * Suspension frame for AudioDeviceManager.resolveSelection. entry and name hold saved values,
 * result holds the value passed in on resume, and label holds the state. Resuming stores the
 * result, flags label and re-enters resolveSelection with this frame.
 */
package unnamed;

public final class OwnerContinuation extends Continuation2 {
   public SavedEntry entry;
   public String name;
   public Object result;
   public final AudioDeviceManager owner;
   public int label;

   public OwnerContinuation(AudioDeviceManager owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return AudioDeviceManager.resolveSelection(this.owner, this);
   }
}
