/*
 * Pairs each span unit with its java.time ChronoUnit for date arithmetic.
 */
package unnamed

import java.time.temporal.ChronoUnit

/** A unit of a time span. */
enum class TimeSpanUnit(val unit: ChronoUnit) {
    MINUTES(ChronoUnit.MINUTES),
    HOURS(ChronoUnit.HOURS),
}
