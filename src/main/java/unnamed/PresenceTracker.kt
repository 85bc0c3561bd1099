/*
 * Keeps the count of present connections in a state flow that starts at zero and is moved by
 * PresenceListener.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The server plugin as AppComponent2 names it (key qoc); it counts the phone connections that are present. */
class PresenceTracker(config: ServerConfig, app: AppComponent? = null) : ServerPlugin(config, app) {
    val present = MutableStateFlow(0)
}
