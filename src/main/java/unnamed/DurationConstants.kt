package unnamed

import kotlin.time.Duration

/** Durations as the native engine takes them. */
object DurationConstants {
    /** [duration] in whole milliseconds. */
    fun toLong(duration: Duration): Long = duration.inWholeMilliseconds
}
