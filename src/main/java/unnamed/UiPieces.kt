/*
 * Gathers small Compose-facing types: marker interfaces, packed fling velocities, animation and
 * playback contracts, and state helpers. A fling velocity travels as one Long, with x's float bits
 * in the high half and y's in the low half. ste.velocity unpacks it, and if8 and g2c pass it
 * around. Most interfaces here only declare members for others to implement.
 */
package unnamed

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Marks an interface whose default methods Java implementers keep. */
annotation class ScopeMarker

/** The density a graphics-layer scope converts with. */
interface ScopeBase : Density

/** The outline a graphics layer clips and casts its shadow with. */
interface ParamSpec : Shape

/** A default provided when nothing else is. */
interface DefaultValue

interface RememberCallbacks {
    fun onDispose()
    fun onStart()
    fun onStop()
}

fun interface DisposableOwner {
    fun release()
}

abstract class UiEvent

data class RectBounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

object Equality {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?) = a == b
}

open class RegionBase(val name: String, val flag: Boolean)

/**
 * The class holds no state, so the copy constructor takes nothing from other and makes a plain new
 * instance.
 */
class SizeSpec() {
    constructor(other: SizeSpec) : this()
}

/** A vertical alignment; as Compose's [Alignment.Vertical] it aligns by [measure]. */
interface VerticalAlignment : Alignment.Vertical {
    fun measure(size: Int, space: Int): Int
    /**
     * Implementers supply only measure; Compose's align call goes straight to it with the same
     * arguments.
     */
    override fun align(size: Int, space: Int) = measure(size, space)
}

/** A fling velocity, x and y packed as floats (Compose's Velocity). */
@JvmInline
value class ste(val a: Long) {
    /**
     * Unpacks the Long: the high 32 bits are x's float bits and the low 32 bits are y's, each read
     * back with Float.fromBits.
     */
    val velocity get() = Velocity(Float.fromBits((a shr 32).toInt()), Float.fromBits(a.toInt()))

    /**
     * Both helpers pack with packFloats, which must put x in the high half so that velocity reads
     * the values back. Example: a subtracts per axis, so (3, 4) minus (1, 1) gives (2, 3).
     */
    companion object {
        /** [x] minus [y], per axis. */
        fun a(x: Long, y: Long) = packFloats(ste(x).velocity.x - ste(y).velocity.x, ste(x).velocity.y - ste(y).velocity.y)
        fun of(velocity: Velocity) = packFloats(velocity.x, velocity.y)
    }
}

/** A nested-scroll connection that handles what is left after a fling (its onPostFling). */
interface if8 : NestedScrollConnection {
    suspend fun a(consumed: Long, available: Long): ste
    /**
     * Compose passes Velocity objects. They are packed for a, and a's packed result is unpacked
     * into the Velocity that Compose gets back as consumed.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) = a(ste.of(consumed), ste.of(available)).velocity
}

/** Scrolling that flings: [i] whether a fling runs, [a] flings with a velocity and returns what is left. */
interface g2c {
    val i: Boolean
    suspend fun a(available: Long): ste
}

@RequiresOptIn
annotation class NodeApi
/**
 * These are marker types with no members; each Default object is a memberless implementation of
 * the interface just above it.
 */
interface Presenter
interface Renderer
interface NodeController
interface AccessibilityNode
interface NodeMeasurer
object DefaultMeasurer : NodeMeasurer
interface NodeDrawer
object DefaultDrawer : NodeDrawer
interface GestureHandler
object DefaultGestureHandler : GestureHandler
typealias KeyInput = androidx.compose.ui.input.key.KeyEvent
interface NodeInputEvent
interface PointerHandler
object DefaultPointerHandler : PointerHandler
interface FocusHandler
object DefaultFocusHandler : FocusHandler
interface Overlay

/**
 * A Compose animation spec for Float values, the kind that SliderAnimator.update takes.
 */
typealias MotionSpec = AnimationSpec<Float>

/** Where an animation reports its progress. */
fun interface ProgressSink {
    fun onProgress(progress: Float)
}

/** An animated progress value with its running and finished flags. */
interface Animator {
    val animatable: FloatAnimatable
    val isFinished: androidx.compose.runtime.MutableState<Boolean>
    val isAnimating: androidx.compose.runtime.MutableState<Boolean>
    val onProgress: () -> Unit
}

/** A time in milliseconds; [combine] adds an offset to it. */
data class Duration(val millis: Long) {
    companion object {
        /**
         * This is plain Long addition: combine(1_000, 250) is 1_250, and a sum past Long.MAX_VALUE
         * wraps around.
         */
        fun combine(millis: Long, offset: Long) = millis + offset
    }
}

/**
 * Callback is the common parent; PausableCallback narrows it, and NoOpCallback is a memberless
 * object of it.
 */
interface Callback
interface PausableCallback : Callback
object NoOpCallback : Callback

/** An animation driven to a time, which can hold on a pause. */
interface SeekAnimator {
    val pausedTarget: State<Boolean>
    val tracker: SeekTracker
    suspend fun animateTo(target: Duration)
    suspend fun animate(target: Duration, callback: Callback, onFrame: (SeekAnimator) -> Unit)
}

interface SeekTracker {
    val seekTarget: State<Duration>
}

/** What a launcher shows: its progress and the synced time of its animation, and the [repository] it loads. */
interface LauncherHost {
    val repository: LauncherRepository
    val progress: ProgressValue
    val animator: SeekAnimator
    val syncedValue: androidx.compose.runtime.MutableState<Duration>
    val syncing: androidx.compose.runtime.MutableState<Boolean>
    var isSyncing: Boolean
    fun onSynced()
}

fun interface ProgressValue {
    fun update(value: Float)
}

/** A slider that animates to a new value. */
interface SliderAnimator {
    val sliderState: State<Any?>
    val controller: SettleController
    suspend fun update(key: Any?, spec: MotionSpec)
}

interface SettleController {
    val settledState: State<Any?>
}

/** A progress state: its key tracker, its key per direction, and where its status comes from. */
interface ProgressState {
    val tracker: KeyTracker?
    val statusSource: StatusSource?
    fun stateKey(z: Boolean): StateKey
}

fun interface KeyTracker {
    fun currentKey(): Any?
}

/**
 * As a data class, two keys are equal when the keys they wrap are equal.
 */
data class StateKey(val key: Any?)

fun interface StatusSource {
    suspend fun fetchStatus(): PlaybackState?
}

/**
 * True only for PlaybackState.Playing; every other status counts as inactive.
 */
fun isStatusActive(status: PlaybackState) = status == PlaybackState.Playing

object FrameSyncKeys {
    /**
     * MotionDurationScale here names the interface's companion, the coroutine context key for
     * reading the current motion scale.
     */
    val frameSync = MotionDurationScale
}

/** A player's animation state, advanced per frame (Compose's Transition internals), and the time it seeks to. */
abstract class PlayerController(@JvmField val seekTarget: SeekTarget<ValueHolder>) {
    abstract val paused: State<Boolean>
    abstract val clock: FrameSync
    abstract val started: StartFlag
    abstract val pendingSeek: Any?
    abstract val position: PositionUpdater
    abstract val transition: Transition<EnterExitState>
    abstract val targetState: State<EnterExitState>
    abstract fun setPosition(playTimeNanos: Long, jump: Boolean)
    abstract fun current(): Resolvable
}

fun interface Resolvable {
    fun resolve(): Any?
}

/** What an animation state offers: its easing per timing, its resolved and its current value. */
interface StateProvider {
    fun withTiming(timing: TimedSpec, newTiming: Easing): TimedSpec
    fun resolveValue(): Any?
    fun currentValue(): Any?
}

/**
 * A plain holder whose easing Java reads and writes as a field.
 */
class TimedSpec(@JvmField var easing: Easing)

interface SessionListener

object SeekPolicy {
    /**
     * A static field for Java that holds the same reference as DefaultStatePolicy.
     */
    @JvmField
    val DEFAULT: SnapshotMutationPolicy<Any?> = DefaultStatePolicy
}

object LongArrays {
    /**
     * The array has length zero, so no caller can change its contents, and one instance can be
     * handed to everyone.
     */
    @JvmField
    val SHARED = LongArray(0)
}

/** Reads a state's value as the current snapshot sees it. */
object StateLookup {
    /**
     * Reads state.value at call time and wraps it in a new StateEntry; later changes to the state
     * do not reach the entry.
     */
    @JvmStatic
    fun resolve(state: State<*>, owner: Any?) = StateEntry(state.value)
}

class StateEntry(@JvmField val value: Any?)

/** The frame time playback started from; Long.MIN_VALUE until the first frame syncs it. */
class FrameSync {
    /**
     * Only sync writes this value, and each call replaces the previous frame time.
     */
    var value = Long.MIN_VALUE
        private set

    fun sync(frameTimeNanos: Long) {
        value = frameTimeNanos
    }
}

class StartFlag {
    val flag = SeekTarget(false, DefaultStatePolicy)
}

fun interface PositionUpdater {
    fun update(playTimeNanos: Long)
}

/**
 * Returns the transition's current state, which differs from its target state while an animation
 * runs.
 */
fun <S> Transition<S>.currentState() = currentState

typealias PlayerScope = CoroutineScope

fun interface PlayerEvents {
    fun onExitFinished()
}

/** Tells [events] when the player's exit has finished. */
fun makePostExitHandler(scope: PlayerScope, player: PlayerController, events: PlayerEvents) =
    FlowCollector<Boolean> { if (it) events.onExitFinished() }
