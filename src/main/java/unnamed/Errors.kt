/*
 * Turns error details into exceptions; every detail becomes an IllegalStateException carrying it.
 */
package unnamed

object Errors {
    /** The exception that reports an error [detail]. */
    fun toThrowable(detail: String): Throwable = IllegalStateException(detail)
}
