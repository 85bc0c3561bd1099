/*
 * Gathers small types used across the app: time spans, Android permission names, preference and
 * toggle hooks, feed ordering and a few wrappers. Most are bare declarations. The ones with
 * behavior build a Duration from a unit, read a class's simple name, add the Android permission
 * prefix, run a toggle's store and target in order, and sort feed items by kind and then label.
 */
package unnamed

import java.time.Duration
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** A connection's forwarding settings as ConfigHolder2 keeps them. */
class ForwardConfig

/** Something a screen does outside itself, such as opening a web page. */
interface ScreenAction

/** A span of time of the interval choices. */
data class TimeSpan(val duration: Duration)

/**
 * Builds a Duration from an amount and the temporal unit of a TimeSpanUnit. Duration.of throws for
 * units of estimated length beyond days, such as months, and throws ArithmeticException on
 * overflow.
 */
object TimeSpans {
    /**
     * JvmStatic lets Java callers write TimeSpans.of without going through the INSTANCE field.
     */
    @JvmStatic
    fun of(amount: Long, unit: TimeSpanUnit): Duration = Duration.of(amount, unit.unit)
}

/** A holder of a platform permission. */
abstract class PermissionHolder

/** Captures the media a device plays. */
interface MediaCapture

/** The Kotlin class of a Java class, by its simple name. */
object KClassFactory {
    fun get(type: Class<*>) = KClassName(type.kotlin)
}

class KClassName(private val type: KClass<*>) {
    /**
     * simpleName is null for anonymous classes and similar types, which is why the result is
     * nullable.
     */
    fun name(): String? = type.simpleName
}

/** Android's permission names: ANDROID_MEDIA_CAPTURE is android.permission.MEDIA_CAPTURE. */
object PermissionNames {
    /**
     * For example, ANDROID_CAMERA gives android.permission.CAMERA, and CAMERA gives the same
     * result, because a name without the prefix is used as it is.
     */
    @JvmStatic
    fun of(name: String) = "android.permission." + name.removePrefix("ANDROID_")
}

/** A preference's [key], kept by its [owner]. */
class PreferenceFlags(val owner: PreferenceOwner, val preference: Preference)

typealias ownerFlags = PreferenceFlags

class Preference(val key: String)

interface PreferenceOwner {
    suspend fun savePreferences(key: String)
}

/** An input's state as a sync reports it. */
interface InputState

/** Loads a screen's state. */
interface StateRepository {
    suspend fun loadState(): Any?
}

/** Where a switch keeps its state, and what it turns on. */
interface ToggleStore {
    suspend fun enable()
}

interface ToggleTarget {
    suspend fun start()
}

/** Turning the switch on: the store keeps it on, then the target starts. */
class ToggleAction(private val store: ToggleStore, private val target: ToggleTarget, completion: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the two steps in order, so the target starts only after enable returns, and it does not
     * start at all if enable throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        store.enable()
        target.start()
    }
}

/** What a launcher loads: a repository that loads on its own [dispatcher]. */
interface LauncherRepository {
    val dispatcher: CoroutineDispatcher

    suspend fun load()
}

/**
 * Calls load on the caller's own context; this function does not switch to the repository's
 * dispatcher.
 */
suspend fun loadRepository(repository: LauncherRepository) = repository.load()

/** How a display starts out. */
enum class DisplayState { DEFAULT }

/** An item of a feed: its [kind] and its [label]; items sort by kind, then label. */
data class FeedItem(val kind: String, val label: String?)

/**
 * Compares kind first, then label; compareBy puts a null label before any non-null one, so
 * ("news", null) < ("news", "a") < ("tips", "a").
 */
class ObjectComparator : Comparator<FeedItem> by compareBy<FeedItem>({ it.kind }, { it.label })

/**
 * A value class keeps TextId a distinct type from String, while in most uses only the string
 * itself is passed at run time.
 */
@JvmInline
value class TextId(val value: String)

/** No selection made. */
data object NoSelection : Selection

/** [source] followed for [value]. */
@Suppress("UNUSED_PARAMETER")
fun ValueFlow(source: Flow<Any?>, value: Any?) = ValueFlow(source)
