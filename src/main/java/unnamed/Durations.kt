/*
 * Builds java.time durations from an amount and a unit.
 */
package unnamed

import java.time.Duration

/** Makes time spans. */
object Durations {
    /**
     * Throws if Duration.of does not support unit.unit.
     */
    @JvmStatic
    fun of(amount: Long, unit: TimeSpanUnit): Duration = Duration.of(amount, unit.unit)
}
