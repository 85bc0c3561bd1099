/*
 * Flow collector that receives packed time values and may run the store's actions. emit unwraps
 * each value and calls updateTime, which compares it with the state's current range. While that
 * range is null, nothing happens.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

public final class TimeStateHandler implements FlowCollector<Object> {
    public final StateStore store;

    public TimeStateHandler(StateStore store) {
        this.store = store;
    }

    /**
     * Adapter handed to the store's actions: it calls apply on the target and returns Unit.
     */
    public static final Unit invokeAction(ActionTarget target) {
        target.apply();
        return Unit.INSTANCE;
    }

    public final Unit updateTime(long newTime) {
        PackedValue timeStamp = this.store.getState().range();
        if (timeStamp != null) {
            long current = timeStamp.packed;
            // act unless the new value is valid and its lower 32 bits are unchanged
            if (!PackedValue.isValid(newTime) || (int) (newTime & 0xffffffffL) != (int) (current & 0xffffffffL)) {
                // Example: if both values have lower word 5 and the new value is valid, no action
                // runs, even when the upper words differ.
                this.store.actions().invoke((Function1<ActionTarget, Unit>) TimeStateHandler::invokeAction);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        // Returns Unit directly, so collection never suspends here.
        return this.updateTime(((PackedValue) value).packed);
    }
}
