/*
 * Pointer-gesture plumbing in the shape Compose's own gesture code takes. A gesture block is run
 * once per gesture by a loop that waits for all pointers to lift between runs. A drag detector
 * built by ProcessRunner passes the slop, feeds a velocity tracker and ends in exactly one of its
 * end or cancel callbacks. A press is shown by emitting it to an interaction source and then
 * recording it in a PressState. Exclusive work is modelled by a running Mutation kept beside the
 * lock later mutations take. The typealiases give Compose and coroutine types the names the rest
 * of the program uses.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive

/** Work a long press starts; it may raise the pressed flag it is given. */
fun interface PressWorker {
    /**
     * It gets the flag itself rather than a snapshot, so it can raise it while it runs.
     */
    suspend fun run(pressed: MutableStateFlow<Boolean>)
}

/**
 * Runs a gesture [block] again and again while [context] is active, waiting after each run until
 * all pointers are up (Compose's awaitEachGesture). A cancelled gesture only ends the loop when
 * the context is no longer active.
 */
class ScopeBuilderBlock(
    private val context: CoroutineContext,
    private val block: Function2<Any?, Any?, Any?>,
    completion: Continuation<*>?,
) : suspend (AwaitPointerEventScope) -> Unit {
    /**
     * Each pass runs one gesture and then waits before the next, so a pointer still held from one
     * gesture cannot start another.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        // The block arrives untyped and is cast back to a pointer-scope suspend lambda, which
        // holds only if it was made from one.
        val gesture = block as suspend AwaitPointerEventScope.() -> Unit
        // Activity is checked before each gesture, so a context cancelled between gestures ends
        // the loop without starting another.
        while (context.isActive) {
            try {
                gesture(scope)
                awaitReady(scope as CollectionScope, CompletionMode.Main)
            } catch (e: CancellationException) {
                // A cancellation while the context is still active belongs to the gesture, not the
                // loop, so it is swallowed and the loop goes on. Only a dead context rethrows.
                if (!context.isActive) throw e
                // This is the same wait as after a normal run, so a cancelled gesture is not
                // restarted in the middle of a press.
                awaitReady(scope as CollectionScope, CompletionMode.Main)
            }
        }
    }
}

/**
 * Short names for the Compose and coroutine types used across the program.
 */
typealias EventSink = MutableInteractionSource
typealias PressEvent = PressInteraction.Press
typealias ReleaseEvent = PressInteraction.Release
typealias CancelEvent = PressInteraction.Cancel
typealias InputMode = MutatePriority
typealias ScrollOrientation = Orientation
typealias FlowElement = Job
typealias InputController = MutableStateFlow<Boolean>

/** A press at a position packed as an Offset. */
fun PressEvent(position: Long) = PressInteraction.Press(Offset(position))

/** The press interaction of a pointer: the press shown now, and where interactions go. */
class PressState(val eventHandlerFunc: EventSink?) {
    // Null until Alert records a press.
    var eventHandler: PressEvent? = null
}

/** Whether the pointer went up (true) or the press was cancelled (false). */
fun interface ReleaseSignal {
    suspend fun await(): Boolean
}

/** Shows the press at [position]: emits it and records it in [state]. */
suspend fun Alert(position: Long, collector: EventSink, state: PressState) {
    // The Long is Offset's packed form, holding both coordinates.
    val press = PressEvent(position)
    // The press is emitted before it is recorded, so state only names a press the collector was
    // sent. If emit throws, state keeps its earlier press.
    collector.emit(press)
    state.eventHandler = press
}

/** A drag delta. */
class DragDelta(val value: Offset)

/** Where a drag's deltas go, with their source (1 = user input). */
fun interface Progress {
    fun emit(source: Int, delta: Offset)
}

interface ScrollLogic {
    val orientation: ScrollOrientation
}

/** A drag's callbacks; [onStopped] runs when the drag stops. */
class DragHandler(@JvmField val onStopped: Function0<Unit>)

object FlowElementKey {
    /**
     * Job's companion key, for reading the Job out of a coroutine context.
     */
    val key: Job.Key = Job
}

/** A running exclusive block (Compose's MutatorMutex mutator): its priority and its job. */
class Mutation(val priority: InputMode, job: Job?) {
    /**
     * Throws IllegalStateException when the mutation is made without a Job.
     */
    val completion = checkNotNull(job) { "A mutation runs in a Job" }
}

/** The current mutation and the lock mutations take in turn (Compose's MutatorMutex). */
class MutexQueue {
    /**
     * Null while no mutation runs. Being atomic, it can be read and replaced without taking lock.
     */
    val current = AtomicReference<Mutation?>(null)
    /**
     * Mutations take this lock in turn, so only one runs at a time.
     */
    val lock = Mutex()
}

/**
 * It is a CancellationException, so coroutines treat an interrupted mutation as cancelled rather
 * than failed.
 */
class MutationCancelled : CancellationException("Mutation interrupted")

/** Stops a scroll in progress: runs an empty scroll block (Compose's stopScroll). */
class LaunchBody(completion: Continuation<*>?) : suspend (ScrollScope) -> Unit {
    /**
     * The empty body is the point: entering a scroll at a priority is what stops the one in
     * progress.
     */
    override suspend fun invoke(scope: ScrollScope) {}
}

/**
 * Delegates to ScrollableState.scroll, which runs body exclusively at mode's priority.
 */
suspend fun ScrollableState.execute(mode: InputMode, body: suspend ScrollScope.() -> Unit) = scroll(mode, body)

/** Something shown that can keep user input out. */
interface VisibleTarget {
    suspend fun applyMode(mode: InputMode)
    fun isVisible(): Boolean
}

/** While the flag is set, the target keeps user input out. */
class PreventInputAction(private val target: VisibleTarget, completion: Continuation<*>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(set: Any?) {
        // Any value but true, including null, is ignored.
        if (set == true) target.applyMode(InputMode.PreventUserInput)
    }
}

/**
 * The cast only erases the block's static type; the lambda object passed on is the same one.
 */
object ScopeBuilder {
    /** Runs [block] for each gesture on [coroutineHolder] (see [buildScope]). */
    @Suppress("UNCHECKED_CAST")
    suspend fun build(coroutineHolder: CoroutineScopeHolder, block: suspend AwaitPointerEventScope.() -> Unit) =
        coroutineHolder.buildScope(block as Function2<Any?, Any?, Any?>)
}

/** The drag node a [DragGestureScopeRunner] runs for: its orientation lock and where a cancelled drag is reported. */
interface ExportSession {
    /**
     * Null lets the drag move in any direction.
     */
    val stateSync: Orientation?
    val cancelHandler: DragCancelHandler?
}

fun interface DragCancelHandler {
    fun proc(reason: CancelReason)
}

enum class CancelReason { Default }

/**
 * One drag gesture, as Compose's detectDragGestures runs it: once the pointer passes the touch
 * slop (along [stateCallback] when it locks an orientation), [onStart] gets the down and [start]
 * each move with its delta, the slop overshoot first; [onDone] follows the up and [notifyDone] a
 * cancelled drag. A press that never passes the slop goes to [notifyFailure]. Every change of the
 * drag feeds [coroutineRunner], its velocity tracker.
 */
fun ProcessRunner(
    onDone: () -> Unit,
    coroutineRunner: VelocityTracker,
    stateCallback: Orientation?,
    start: (Any?, Any?) -> Unit,
    notifyFailure: (Any?) -> Unit,
    notifyDone: () -> Unit,
    onStart: (Any?) -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    var overSlop = Offset.Zero
    val drag = when (stateCallback) {
        // The callback runs once the slop is passed. It consumes the change so other detectors
        // skip it and keeps the overshoot on the locked axis, e.g. a 3 px horizontal overshoot
        // becomes Offset(3, 0).
        Orientation.Horizontal -> awaitHorizontalTouchSlopOrCancellation(down.id) { change, over -> change.consume(); overSlop = Offset(over, 0f) }
        Orientation.Vertical -> awaitVerticalTouchSlopOrCancellation(down.id) { change, over -> change.consume(); overSlop = Offset(0f, over) }
        // Without a lock, the overshoot is already a two-axis Offset.
        null -> awaitTouchSlopOrCancellation(down.id) { change, over -> change.consume(); overSlop = over }
    }
    if (drag == null) {
        // A null result means the pointer went up, or its change was consumed, before the slop was
        // passed. The down is reported as the failure.
        notifyFailure(down)
    } else {
        // Tracking restarts per drag so velocity from an earlier gesture does not leak in. The
        // down is added first, so the first move has a starting point.
        coroutineRunner.resetTracking()
        coroutineRunner.addPointerInputChange(down)
        // onStart gets the down before start gets the overshoot, so the distance covered while
        // passing the slop is not lost.
        onStart(down)
        start(drag, overSlop)
        // Each later move is fed to the tracker, passed on with its own delta and consumed.
        val onDrag = { change: PointerInputChange ->
            coroutineRunner.addPointerInputChange(change)
            start(change, change.positionChange())
            change.consume()
        }
        // Compose's drag functions return true when the pointer went up and false when the drag
        // was cancelled.
        val ended = when (stateCallback) {
            Orientation.Horizontal -> horizontalDrag(drag.id, onDrag)
            Orientation.Vertical -> verticalDrag(drag.id, onDrag)
            null -> drag(drag.id, onDrag)
        }
        // Exactly one of onDone or notifyDone runs for each drag that started.
        if (ended) onDone() else notifyDone()
    }
}
