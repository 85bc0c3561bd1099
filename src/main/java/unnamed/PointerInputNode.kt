/*
 * Runs suspending pointer-input handlers without a Compose node. LayoutNodeImpl.run registers a
 * handler scope, starts its block at once and suspends the caller on a ResumableCall until the
 * block ends. dispatch stores each event as surface and then, pass by pass, resumes every handler
 * whose pending continuation waits on that pass. InputEventScope builds Compose's
 * AwaitPointerEventScope from a few raw members, with sizes packed as two halves of a Long.
 * ResumableCall settles only once, racing the block's result against job cancellation.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Local names for Compose pointer types: a completion mode is a pointer event pass, a timed result
 * is a pointer event, and an item time is a pointer change.
 */
typealias CompletionMode = PointerEventPass
/**
 * Both exception names refer to the same Compose timeout class, so catching either one catches
 * both.
 */
typealias TimeLimitException = PointerEventTimeoutCancellationException
typealias ResumeTimeoutException = PointerEventTimeoutCancellationException
typealias CoroutineScopeHolder = LayoutNodeImpl
typealias TimedResult = PointerEvent
typealias ItemTime = PointerInputChange

/**
 * An event's items are its changes; a change is active while pressed, and its time is its uptime
 * in milliseconds.
 */
val PointerEvent.items get() = changes
val PointerInputChange.active get() = pressed
val PointerInputChange.time get() = uptimeMillis

/** Two floats in one Long, the first in the high 32 bits (how sizes and offsets are packed here). */
internal fun packFloats(high: Float, low: Float) = (high.toRawBits().toLong() shl 32) or (low.toRawBits().toLong() and 0xffffffffL)

/**
 * Width goes in the high half and height in the low half, each as the raw float bits of its dp
 * value.
 */
fun ViewConfiguration.targetSize(): Long = packFloats(minimumTouchTargetSize.width.value, minimumTouchTargetSize.height.value)

/**
 * A node that takes pointer input (Compose's suspending pointer-input node): it keeps the
 * handler coroutines started by [run] and offers each dispatched event to those waiting on a pass.
 */
class LayoutNodeImpl(
    val scope: CoroutineScope,
    val unitDensity: Density,
    val inputConfig: ViewConfiguration,
    var size: Long = 0L,
) {
    // The last dispatched event, read by latest and currentEvent; before any dispatch it is an
    // event with no changes.
    var surface = PointerEvent(emptyList())
    // Guards handlers: run appends to the list, and dispatch reads a copy of it.
    val handlersLock = Any()
    internal val handlers = mutableListOf<DensityScope>()
    val density get() = unitDensity.density
    val fontScale get() = unitDensity.fontScale

    // Reads the low 32 bits as a float and scales it: 2 sp at fontScale 1.5 gives 3 dp.
    fun spToDp(value: Long) = Float.fromBits(value.toInt()) * fontScale
    // 2 sp at fontScale 1.5 and density 2 gives 6 px.
    fun spToPx(value: Long) = spToDp(value) * density
    // 1.3 dp at density 2 is 2.6, which rounds to 3 px.
    fun dpRoundToPx(value: Float) = (value * density).roundToInt()
    // Scales each float half by density: 10 by 20 dp at density 2 packs as 20 by 40 px.
    fun dpSizeToPx(value: Long) =
        packFloats(Float.fromBits((value shr 32).toInt()) * density, Float.fromBits(value.toInt()) * density)

    /** Makes [event] current and hands it to the handlers waiting on each pass, Initial, Main then Final. */
    fun dispatch(event: PointerEvent) {
        surface = event
        // Passes run in enum order, so every Initial waiter is resumed before any Main waiter, and
        // every Main waiter before any Final one.
        for (pass in PointerEventPass.entries) {
            // Iterates a copy taken under the lock, so handlers are resumed without the lock held,
            // and a handler added meanwhile does not disturb the loop.
            for (handler in synchronized(handlersLock) { handlers.toList() }) {
                val waiter = handler.contA.takeIf { handler.priority == pass } ?: continue
                // Cleared before resuming so that each continuation is used once; a handler that
                // waits again leaves a new one.
                handler.contA = null
                waiter.resumeWith(Result.success(event))
            }
        }
    }

    /** Runs [block] as a handler of this node's events until it returns (Compose's awaitPointerEventScope). */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R> run(block: suspend AwaitPointerEventScope.() -> R): R =
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val call = ResumableCall(1, continuation.intercepted())
            // The handler, built around call, is both the block's receiver and its completion.
            val handler = DensityScope(this, call)
            // Registered before the block starts, so an event dispatched at the block's first wait
            // finds it.
            synchronized(handlersLock) { handlers += handler }
            // Set before setUpCancellation, because a job that is already cancelling runs that
            // callback at once; the callback fails the handler's pending wait so the block
            // unwinds.
            call.onCancel = { handler.contA?.resumeWith(Result.failure(it)) }
            call.setUpCancellation()
            // Starts the block on this thread without dispatch, so it runs to its first suspension
            // before the result is checked.
            block.createCoroutineUnintercepted(handler, handler as Continuation<R>).resume(Unit)
            // Gives the block's value if the block has already ended; otherwise gives
            // COROUTINE_SUSPENDED, and the caller is resumed later through call.
            call.getResult()
        } as R
}

/** The pointer scope a handler runs in; it supplies Compose's [AwaitPointerEventScope] from its own calls. */
interface InputEventScope : AwaitPointerEventScope, CollectionScope {
    val surface: PointerEvent
    fun size(): Long
    fun inputConfig(): ViewConfiguration
    fun centerOffset(): Long
    suspend fun withPriority(priority: CompletionMode): Any?
    suspend fun withLimit(timeMillis: Long, block: suspend InputEventScope.() -> Any?): Any?
    suspend fun withTimeLimit(timeMillis: Long, block: suspend InputEventScope.() -> Any?): Any?

    override val size get() = IntSize((size() shr 32).toInt(), size().toInt())
    /**
     * The padding's two halves are raw float bits, with the width in the high half.
     */
    override val extendedTouchPadding get() = Size(Float.fromBits((centerOffset() shr 32).toInt()), Float.fromBits(centerOffset().toInt()))
    override val currentEvent get() = surface
    override val viewConfiguration get() = inputConfig()
    override fun latest() = surface
    /**
     * withPriority's untyped result is cast to the event it delivers; awaitPointerEvent and
     * awaitResult both end up here.
     */
    override suspend fun runFrom(mode: CompletionMode) = withPriority(mode) as PointerEvent
    override suspend fun awaitPointerEvent(pass: PointerEventPass) = runFrom(pass)

    /**
     * The Compose block runs again as an InputEventScope block; the result is cast to T? for the
     * OrNull form and to T for the throwing form.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T) =
        withLimit(timeMillis) { block() } as T?

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T) =
        withTimeLimit(timeMillis) { block() } as T
}

/** What the gesture loops ask of a pointer scope: the current event and the next one on a pass. */
interface CollectionScope {
    fun latest(): PointerEvent
    suspend fun runFrom(mode: CompletionMode): PointerEvent
    /**
     * Another name for runFrom.
     */
    suspend fun awaitResult(mode: CompletionMode) = runFrom(mode)
}

/** Density conversions on raw values: dp and px as Float, sp as a packed TextUnit, sizes as packed floats. */
interface UnitDensity {
    val density: Float
    val fontScale: Float
    fun dpToPx(value: Float): Float
    fun spToPx(value: Long): Float
    fun dpRoundToPx(value: Float): Int
    fun spRoundToPx(value: Long): Int
    fun intPxToDp(value: Int): Float
    fun pxToDp(value: Float): Float
    fun spToDp(value: Long): Float
    fun pxToSp(value: Float): Long
    fun dpToSp(value: Float): Long
    fun dpSizeToPx(value: Long): Long
}

object OwnerUtils {
    /**
     * Returns the node it is given.
     */
    fun requireNode(node: LayoutNodeImpl) = node
}

object ContinuationUtils {
    /**
     * Gives the continuation that resumes through its context's dispatcher.
     */
    fun intercept(continuation: Continuation<Any?>) = continuation.intercepted()
}

object UnitPacking {
    /**
     * The mask keeps a negative float's sign extension from overwriting the high bits of type;
     * type supplies everything above the low 32 bits.
     */
    fun pack(type: Long, value: Float) = type or (value.toRawBits().toLong() and 0xffffffffL)
}

object JobLauncher {
    /**
     * start selects a CoroutineStart by ordinal, 0 being DEFAULT and 3 UNDISPATCHED; a null
     * context becomes EmptyCoroutineContext.
     */
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, CoroutineStart.entries[start], block)
}

/** The timer of a pointer wait with a time limit. */
internal class TimeLimitBlock(private val timeMillis: Long, private val holder: DensityScope, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Invoking the timer runs delayedResume with the limit and the handler.
     */
    override suspend fun invoke(scope: CoroutineScope) = delayedResume(timeMillis, holder)
}

/** Ends a time-limit timer whose block has finished. */
object TimeLimitCancellation : CancellationException("The timed block finished")

/**
 * A one-shot continuation for a caller that suspends in [getResult]: the first result wins and
 * later ones are dropped. [setUpCancellation] fails it when the caller's job is cancelled.
 */
@OptIn(InternalCoroutinesApi::class)
class ResumableCall(val mode: Int, private val delegate: Continuation<Any?>) : Continuation<Any?> {
    /**
     * Wraps the result so that a null result can be told apart from the empty state and from
     * COROUTINE_SUSPENDED.
     */
    private class Done(val result: Result<Any?>)
    /**
     * Moves from null to Done when the result comes first, or from null to COROUTINE_SUSPENDED and
     * then Done when the caller suspends first; each step is a compareAndSet, so exactly one side
     * wins.
     */
    private val state = AtomicReference<Any?>(null)
    private var handle: DisposableHandle? = null
    var onCancel: (Throwable) -> Unit = {}

    /**
     * Uses the caller's context, so the Job lookup and the block both see the caller's job.
     */
    override val context get() = delegate.context

    fun setUpCancellation() {
        // onCancelling fires as soon as the job starts cancelling; a null cause means normal
        // completion and is ignored.
        handle = context[Job]?.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
            if (cause != null) {
                // Fails the call before running onCancel; if a result was already recorded, that
                // result wins and this failure is dropped.
                resumeWith(Result.failure(cause))
                onCancel(cause)
            }
        }
    }

    override fun resumeWith(result: Result<Any?>) {
        // A result that arrives before getResult is stored, so getResult can return it without
        // resuming delegate.
        if (state.compareAndSet(null, Done(result))) return
        // The caller has already suspended: record the result, drop the cancellation handler and
        // resume the caller; later results see Done and are dropped.
        if (state.compareAndSet(COROUTINE_SUSPENDED, Done(result))) {
            handle?.dispose()
            delegate.resumeWith(result)
        }
    }

    fun getResult(): Any? {
        // No result yet: mark the call suspended so that the coming resumeWith resumes delegate.
        if (state.compareAndSet(null, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
        // Returns the stored value or rethrows its failure, such as a cancellation that arrived
        // first.
        return (state.get() as Done).result.getOrThrow()
    }
}
