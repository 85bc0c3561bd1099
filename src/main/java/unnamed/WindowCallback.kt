/*
 * Sends one "window"/"opened" event to Logger.track for each window name.
 */
package unnamed

/** Records in the usage events each window the window screens open. */
class WindowCallback(private val component: ScopedComponent) {
    fun onOpened(name: String) = Logger.track("window", "opened", name)
}
