/*
 * Writes each reported state into the holder's writable flow, which needs a mutable holder.
 */
package unnamed

/** Reports a session's states into its [holder]. */
class StateMonitor(private val holder: StateHolder) {
    fun report(state: Any?) {
        holder.current.value = state
    }
}
