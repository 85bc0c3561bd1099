/*
 * A single-method interface, so a lambda can supply the time-limit settings.
 */
package unnamed

/** Limits how long a session may run; gives its settings as a [TimeLimitConfig]. */
fun interface SessionTimeLimiter {
    fun toConfig(): TimeLimitConfig
}
