/*
 * Exposes a PlayerController through StateProvider: one read resolves the controller's current
 * entry, the other looks up its seek target in that target's state and unwraps the held value.
 */
package unnamed;

import androidx.compose.animation.core.Easing;

public final class PacketSession implements StateProvider {

    public final PlayerController engine;
    public SessionListener listener;
    public final SeekTarget scheduler;
    public final BufferPool buffer;

    @Override
    public final TimedSpec withTiming(TimedSpec timing, Easing newTiming) {
        // The given spec is changed in place and returned, so every holder of that instance sees
        // the new easing.
        timing.easing = newTiming;
        return timing;
    }

    @Override
    public final Object resolveValue() {
        return this.engine.current().resolve();
    }

    @Override
    public final Object currentValue() {
        SeekTarget target = this.engine.seekTarget;
        // Throws ClassCastException unless the lookup yields a StateEntry holding a ValueHolder.
        return ((ValueHolder) ((StateEntry) StateLookup.resolve(target.state, target)).value).get();
    }

    public PacketSession(PlayerController engine, SessionListener listener) {
        this.engine = engine;
        this.listener = listener;

        // Separate from the controller's own seek target; starts at time zero.
        this.scheduler = new SeekTarget(new TimeValue(0L), SeekPolicy.DEFAULT);

        long[] buckets = LongArrays.SHARED;
        this.buffer = new BufferPool(6);
    }
}
