package unnamed

/** A result that is there, holding [value]; see [Unavailable]. */
data class Available(val value: Any?) : Availability

/** Whether a result is there ([Available]), is not ([Unavailable]) or was replaced by a raised value ([Raised]). */
sealed interface Availability

/** A value raised in place of a result. */
data class Raised(val value: Any?) : Availability
