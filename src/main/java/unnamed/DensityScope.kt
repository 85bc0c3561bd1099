/*
 * Adapts a layout node into an input-event scope that reports the node's size, density and input
 * settings and converts between dp, sp and px through the node. It is also the continuation of a
 * pending handler: withPriority parks a resumable call in contA, withTimeLimit can fail that call,
 * and resumeWith takes the scope out of the node's handlers before resuming the outer completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class DensityScope(
    private val node: LayoutNodeImpl,
    private val completion: ResumableCall,
) : InputEventScope,
    UnitDensity,
    Continuation<Any?> {
    /**
     * Call parked by withPriority; withTimeLimit resumes it with a failure.
     */
    var contA: ResumableCall? = null
    var priority: CompletionMode = CompletionMode.Main

    override val surface
        get() = node.surface

    override fun size(): Long {
        return node.size
    }

    override fun inputConfig() = OwnerUtils.requireNode(node).inputConfig

    // Half of the amount by which the minimum target size exceeds the node size, per axis
    override fun centerOffset(): Long {
        val targetSize = node.dpSizeToPx(OwnerUtils.requireNode(node).inputConfig.targetSize())
        val size = node.size
        // Example: target width 48 px and node width 40 px give (48 - 40) / 2 = 4; a node wider
        // than the target gives 0 through the max.
        val horizontalGap = Math.max(0f, Float.fromBits((targetSize shr 32).toInt()) - (size shr 32).toInt()) / 2f
        val verticalGap = Math.max(0f, Float.fromBits((targetSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2f
        // Width gap goes in the high 32 bits and height gap in the low 32 bits as raw float bits;
        // the low mask stops sign extension from overwriting the high half.
        return (horizontalGap.toRawBits().toLong() shl 32) or (verticalGap.toRawBits().toLong() and 0xffffffffL)
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val owner = node
        // Removal happens under the node's lock and before resuming, so the scope is already out
        // of the handlers when the waiting code continues.
        synchronized(owner.handlersLock) {
            owner.handlers.remove(this)
        }

        completion.resumeWith(result)
    }

    override suspend fun withPriority(priority: CompletionMode): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val call = ResumableCall(1, ContinuationUtils.intercept(continuation))
            call.setUpCancellation()
            this.priority = priority
            contA = call
            call.getResult()
        }

    override suspend fun withLimit(timeMillis: Long, block: suspend InputEventScope.() -> Any?): Any? {
        return try {
            withTimeLimit(timeMillis, block)
        } catch (e: TimeLimitException) {
            null
        }
    }

    override suspend fun withTimeLimit(timeMillis: Long, block: suspend InputEventScope.() -> Any?): Any? {
        val pending = contA
        // A non-positive limit fails the waiting call at once
        if (timeMillis <= 0L && pending != null) {
            pending.resumeWith(Result.failure(TimeLimitException(timeMillis)))
        }
        // The launched TimeLimitBlock runs alongside block, and the finally cancels it whether
        // block returns or throws.
        val job = JobLauncher.launch(node.scope, null, 0, TimeLimitBlock(timeMillis, this, null), 3)
        try {
            return block(this)
        } finally {
            job.cancel(TimeLimitCancellation)
        }
    }

    override val density: Float
        get() = OwnerUtils.requireNode(node).unitDensity.density

    override val fontScale: Float
        get() = OwnerUtils.requireNode(node).unitDensity.fontScale

    /**
     * Example: density 2.5 turns 8 dp into 20 px, and pxToDp turns 20 px back into 8 dp.
     */
    override fun dpToPx(value: Float): Float = node.density * value
    override fun spToPx(value: Long): Float = node.spToPx(value)
    override fun dpRoundToPx(value: Float): Int = node.dpRoundToPx(value)
    override fun spRoundToPx(value: Long): Int = Math.round(node.spToPx(value))
    override fun intPxToDp(value: Int): Float = value / node.density
    override fun pxToDp(value: Float): Float = value / node.density
    override fun spToDp(value: Long): Float = node.spToDp(value)
    override fun pxToSp(value: Float): Long = UnitPacking.pack(4294967296L, value / node.density / node.fontScale)
    override fun dpToSp(value: Float): Long = UnitPacking.pack(4294967296L, value / node.fontScale)
    override fun dpSizeToPx(value: Long): Long = node.dpSizeToPx(value)
}
