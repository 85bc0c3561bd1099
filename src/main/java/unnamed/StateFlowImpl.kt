@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
@file:OptIn(InternalCoroutinesApi::class, ExperimentalForInheritanceCoroutinesApi::class)
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.ASSERTIONS_ENABLED
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SubscribedFlowCollector
import kotlinx.coroutines.flow.internal.AbstractSharedFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.NULL
import unnamed.StateFlowSlot.Companion.NONE
import unnamed.StateFlowSlot.Companion.PENDING

/**
 * A mutable state flow that holds a single value and delivers its updates to the collectors
 * through per-collector slots. Only the most recent value is kept, and a collector never
 * receives an equal value twice in a row.
 */
class StateFlowImpl<T>(
    initialState: Any
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, CancellableFlow<T>, FusibleFlow<T> {

    /**
     * Holds NULL instead of null, so a stored null is a real object to the updater and to the
     * equality checks.
     */
    @Volatile
    private var `_state$volatile`: Any? = initialState // T | NULL

    /**
     * Example: an update moves 4 to 5; a concurrent update makes it 7; the first updater sees 7,
     * not 5, runs one more pass, then sets 8.
     */
    @JvmField
    var sequence = 0 // serializes updates, value update is in process when sequence is odd

    @Suppress("UNCHECKED_CAST")
    public override var value: T
        get() {
            val state = stateUpdater.get(this)
            return (if (state === NULL) null else state) as T
        }
        set(value) {
            // Passing null as the expected state makes the update unconditional.
            updateState(expectedState = null, newState = value ?: NULL)
        }

    /**
     * Nulls become NULL so that a null value can also be compared; false only when the current
     * state differs from expect.
     */
    override fun compareAndSet(expect: T, update: T): Boolean {
        return updateState(
            expectedState = expect ?: NULL,
            newState = update ?: NULL
        )
    }

    /**
     * Never fails and never suspends, because only the latest value is kept.
     */
    public override fun tryEmit(value: T): Boolean {
        this.value = value
        return true
    }

    override suspend fun emit(value: T) {
        this.value = value
    }

    /**
     * The replay cache is the current value itself, so it cannot be cleared.
     */
    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    override val replayCache: List<T>
        get() = listOf(value)

    @Suppress("UNCHECKED_CAST")
    public override suspend fun collect(collector: FlowCollector<T>): Nothing {
        val slot = allocateSlot()
        try {
            // An onSubscription action runs once the slot is taken, before the first value.
            if (collector is SubscribedFlowCollector) collector.onSubscription()
            val collectorJob = coroutineContext[Job]
            // Starting from null forces the first emission, since the stored state is never null.
            var oldState: Any? = null
            while (true) {
                val newState = stateUpdater.get(this)
                if (collectorJob != null && !collectorJob.isActive) {
                    throw collectorJob.getCancellationException()
                }
                // Emit only when the state differs from the last emitted one
                if (oldState == null || oldState != newState) {
                    collector.emit((if (newState === NULL) null else newState) as T)
                    oldState = newState
                }
                // Take a pending notification, or suspend until the next update
                val pending = slot.pending.getAndSet(NONE)
                if (ASSERTIONS_ENABLED && pending is CancellableContinuation<*>) {
                    throw AssertionError()
                }
                // PENDING means an update arrived since the last read, so loop again without
                // suspending.
                if (pending !== PENDING) {
                    slot.awaitPending()
                }
            }
        } finally {
            // Runs on cancellation and on collector failure as well.
            freeSlot(slot)
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        if (ASSERTIONS_ENABLED) {
            if (capacity == -1) {
                throw AssertionError()
            }
        }

        // For the listed capacity and overflow pairs the flow is returned as is; any other pair is
        // wrapped in a ChannelFlowOperator.
        return when {
            (capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST -> this
            (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND -> this
            else -> ChannelFlowOperatorImpl(this, context, capacity, onBufferOverflow)
        }
    }

    override fun createSlot(): StateFlowSlot = StateFlowSlot()
    override fun createSlotArray(size: Int): Array<StateFlowSlot?> =
        arrayOfNulls(size = size)

    fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(lock = this) {
            val oldState = stateUpdater.get(this)
            if (expectedState != null && oldState != expectedState) return false // CAS support
            // An equal value is neither stored nor notified.
            if (oldState == newState) return true
            stateUpdater.set(this, newState)
            curSequence = sequence
            if (curSequence and 1 == 0) { // even sequence means quiescent state flow (no ongoing update)
                curSequence++ // make it odd
                sequence = curSequence
            } else {
                // update is already in process, notify it, and return
                sequence = curSequence + 2 // change sequence to notify, keep it odd
                // The updater already running sees the changed sequence and makes another notify
                // pass.
                return true // updated
            }
            curSlots = slots // read current reference to collectors under lock
        }
        // Notify the slots outside of the lock, and repeat while other updates came in meanwhile
        while (true) {
            // Slots are notified outside the lock, so resumed collectors never run while it is
            // held.
            curSlots?.forEach { slot ->
                if (slot != null) {
                    val pending = slot.pending
                    while (true) {
                        val state = pending.get()
                        if (state == null || state === PENDING) break
                        if (state === NONE) {
                            if (pending.compareAndSet(state, PENDING)) break
                        } else if (pending.compareAndSet(state, NONE)) {
                            @Suppress("UNCHECKED_CAST")
                            (state as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // check if the value was updated again while we were updating the old one
            synchronized(lock = this) {
                // An unchanged sequence means no update arrived during this pass.
                if (sequence == curSequence) { // nothing changed, we are done
                    sequence = curSequence + 1 // make sequence even again
                    return true // done, updated
                }
                // reread everything for the next loop under the lock
                curSequence = sequence
                curSlots = slots
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<StateFlowImpl<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                StateFlowImpl::class.java, Any::class.java,
                "_state\$volatile"
            )
    }
}
