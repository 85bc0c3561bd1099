/*
 * Holds one receive outcome untyped. Callers must check for SuspendedMarker or FailureBox before
 * treating value as a received value.
 */
package unnamed

/**
 * A receive result: a value, or a [SuspendedMarker] when there is none; a [FailureBox] when the
 * source closed.
 */
class ResultWrapper(val value: Any?) {
    companion object {
        /** The exception the source closed with, or null when it closed normally. */
        fun exceptionOf(failure: FailureBox): Throwable? = failure.cause
    }
}
