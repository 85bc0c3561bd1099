/*
 * Keeps one collector's wake-up state for a custom StateFlowImpl, built on the kotlinx internal
 * slot base class, which is why visibility checks are suppressed. The flow allocates and frees
 * slots under its own lock. The collector parks its continuation through a compare-and-set from
 * NONE, so an update that lands first leaves PENDING and the collector resumes at once.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One collector's place in a [StateFlowImpl]. [pending] is null while the slot is free, [NONE]
 * while nothing is pending, [PENDING] when an update arrived, or the collector's continuation
 * while it waits for one.
 */
class StateFlowSlot : AbstractSharedFlowSlot<StateFlowImpl<*>>() {
    @JvmField
    val pending = AtomicReference<Any?>(null)

    /**
     * Returns false while the slot is taken (pending is non-null), so the flow looks for another
     * slot; otherwise it claims the slot by setting NONE.
     */
    override fun allocateLocked(flow: StateFlowImpl<*>): Boolean {
        if (pending.get() != null) return false
        pending.set(NONE)
        return true
    }

    /**
     * Puts the slot back to free, and returns an empty array, so freeing a slot never resumes any
     * waiting continuation.
     */
    override fun freeLocked(flow: StateFlowImpl<*>): Array<Continuation<Unit>?> {
        pending.set(null)
        return arrayOfNulls(0)
    }

    /** Suspends until an update is pending; returns at once if one came in meanwhile. */
    suspend fun awaitPending(): Unit = suspendCancellableCoroutine { cont ->
        if (pending.compareAndSet(NONE, cont)) return@suspendCancellableCoroutine
        // The only other state here is PENDING: an update came in before the continuation was set.
        cont.resume(Unit)
    }

    /**
     * Symbols are distinct objects compared by identity, so they can never be mistaken for a
     * stored continuation; JvmField exposes them as plain static fields.
     */
    companion object {
        @JvmField
        internal val NONE: Any = Symbol("NONE")

        @JvmField
        internal val PENDING: Any = Symbol("PENDING")
    }
}
