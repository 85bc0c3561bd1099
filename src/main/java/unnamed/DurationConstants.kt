package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Durations as the native engine takes them. */
object DurationConstants {
    /** [duration] in whole milliseconds. */
    fun toLong(duration: Duration): Long = duration.inWholeMilliseconds

    /** [millis] whole milliseconds as a [Duration], boxed (nullable) for Java callers. */
    @JvmStatic
    @JvmName("of")
    fun of(millis: Long): Duration? = millis.milliseconds
}
