/*
 * Runs a composable presenter without any UI. A Recomposer and a Composition over a NodeApplier
 * compose it, and a frame clock that answers at once lets recomposition proceed without waiting
 * for frames. A global snapshot write observer sends apply notifications so that state changes
 * reach the recomposer. The scope's job owns all of these.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Runs the presenter [body] in a composition of its own in this scope and hands each state it
 * returns to [emitter], recomposing as soon as a state it read changes; [options] is added to its context. This is what
 * app.cash.molecule's launchMolecule does in its immediate mode (molecule is not served here).
 * Cancelling the scope disposes the composition.
 */
fun <T> CoroutineScope.launchPresenter(emitter: (T) -> Unit, options: CoroutineContext = EmptyCoroutineContext, body: @Composable () -> T) {
    // The clock is added last, so it replaces any clock that the scope or options carry.
    val context = coroutineContext + options + ImmediateFrameClock
    val recomposer = Recomposer(context)
    val composition = Composition(NodeApplier(), recomposer)
    // At most one apply launch is pending, however many writes happen before it runs.
    val applyScheduled = AtomicBoolean(false)
    val writes = Snapshot.registerGlobalWriteObserver {
        if (applyScheduled.compareAndSet(false, true)) {
            launch(context) {
                // Cleared before sending, so a write during the send schedules another pass.
                applyScheduled.set(false)
                Snapshot.sendApplyNotifications()
            }
        }
    }
    // When the job completes, the composition and the write observer are released.
    coroutineContext.job.invokeOnCompletion {
        composition.dispose()
        writes.dispose()
    }
    // Each composition calls emitter synchronously with body's latest value.
    composition.setContent { emitter(body()) }
    // Started after the first composition: a starting recomposer invalidates the compositions it
    // knows, so a change made while the first composition ran is not lost.
    launch(context, CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
}

private object ImmediateFrameClock : MonotonicFrameClock {
    /**
     * Calls the frame callback at once with the current nanoTime instead of waiting for a frame.
     */
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
}
