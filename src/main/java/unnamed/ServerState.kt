/*
 * Has three states, each with its own text for the user; for example, Running(8080).text reads
 * "running on port 8080".
 */
package unnamed

/** The state of the app's server; [text] says it in words for the user. */
sealed class ServerState(val text: String) {
    data object Stopped : ServerState("stopped")

    data class Running(val port: Int) : ServerState("running on port $port")

    /** The server could not start: [reason] says why. */
    data class Failed(val reason: String) : ServerState("failed: $reason")
}
