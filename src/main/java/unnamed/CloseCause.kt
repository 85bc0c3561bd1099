package unnamed

/** Why a channel closed: [cause] is null for a normal end of input. */
class CloseCause(private val cause: Throwable?) {
    /** The cause wrapped by [wrap], or null when the channel ended normally. */
    fun unwrap(wrap: (Throwable) -> Throwable): Throwable? = cause?.let(wrap)
}
