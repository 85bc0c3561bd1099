/*
 * Thin helpers over Compose animation and snapshot state. They include aliases, factories and
 * wrappers, the coroutine blocks a ProgressTracker runs to show and hide its indicator, and the
 * holders that animation jobs use.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

typealias FloatAnimatable = Animatable<Float, AnimationVector1D>
typealias AnimationSettings = AnimationSpec<Float>

object FloatStates {
    fun create(initial: Float) = Animatable(initial)
}

object AnimationSpecs {
    /**
     * Compose's default spring, created once and shared.
     */
    val defaultSpec = spring<Float>()

    /** Compose's spring(); bit 1 of [mask] takes the default damping ratio instead of [dampingRatio]. */
    fun spring(dampingRatio: Float, stiffness: Float, threshold: Float, mask: Int) =
        spring(if (mask and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio, stiffness, threshold)
}

/** The frame clock of a coroutine context (Compose's MonotonicFrameClock). */
object FrameClock {
    /**
     * Throws IllegalStateException naming the context when the context holds no frame clock. from
     * and of give the same result.
     */
    fun get(context: CoroutineContext) = checkNotNull(context[MonotonicFrameClock]) { "No frame clock in $context" }
    fun from(context: CoroutineContext) = get(context)
    fun of(context: CoroutineContext) = get(context)
}

suspend fun <R> MonotonicFrameClock.awaitFrame(onFrame: (Long) -> R) = withFrameNanos(onFrame)

suspend fun FloatAnimatable.animate(target: Float, spec: AnimationSettings) = animateTo(target, spec)

object DefaultStatePolicy : SnapshotMutationPolicy<Any?> {
    // Compares by ==, so setting an equal value is not a change.
    override fun equivalent(a: Any?, b: Any?) = a == b
}

/** Snapshot state holding a value, compared by [policy]. */
class SeekTarget<T> private constructor(@JvmField val state: MutableState<T>) : MutableState<T> by state {
    /**
     * The shared untyped policy is cast to this type. Its only check is ==, so it fits any T.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(value: T, policy: SnapshotMutationPolicy<Any?>) : this(mutableStateOf(value, policy as SnapshotMutationPolicy<T>))
}

fun <T> SeekTarget<T>.setValue(value: T) {
    this.value = value
}

suspend fun TaskChannel.await() = next()

/** The show delay of a [ProgressTracker]: it waits [ProgressTracker.mutableState] long. */
class ShowDelayBlock(private val tracker: ProgressTracker, completion: Any?) : suspend (CoroutineScope) -> Unit {
    // Suspends for the tracker's delay in milliseconds. Cancelling the caller ends the wait early.
    override suspend fun invoke(scope: CoroutineScope) = delay(tracker.mutableState.millis)
}

/** The hide step of a [ProgressTracker]: the offset fades to zero, then the indicator is hidden. */
class HideDelayBlock(private val tracker: ProgressTracker, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fade is awaited first, so the indicator is hidden only once the offset has reached
        // zero.
        fadeToZero(tracker)
        tracker.visibleFlag.setValue(false)
    }
}

/** A value that jumps with [animateTo] and springs with [animateWith]. */
class JumpAnimator(initial: Float) {
    val animatable = Animatable(initial)
    /**
     * snapTo jumps to the value without animating, and it cancels any running animation.
     */
    suspend fun animateTo(value: Float) = animatable.snapTo(value)
    /**
     * Springs along spec and suspends until the target is reached or the animation is interrupted.
     */
    suspend fun animateWith(value: Float, spec: AnimationSettings) = animatable.animateTo(value, spec)
}

/** What [FloatAnimationJob] drives: the animated value and the indicator it clears when done. */
class AnimationHost(val animator: JumpAnimator, val indicator: MutableState<Any?>)

interface RenderPreview {
    val animatable: FloatAnimatable
}

interface ScrollOwner {
    val animatable: FloatAnimatable?
    val useDefaultSpec: Boolean
    val animationSpec: AnimationSettings
}

interface FlushOwner {
    val flusher: java.io.Flushable
}
