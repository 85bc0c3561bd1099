package unnamed

/** Sends error reports while the user allows it. */
interface ErrorReporter {
    fun setActive(active: Boolean)

    /** Sends the error report [text]. */
    fun report(text: String)
}
