/*
 * display joins host and port, e.g. host "a" and port 80 as "a:80".
 */
package unnamed

/** A client as the server names it: the remote host and the local port it connected to. */
data class ClientAddress(val host: String, val port: Int) {
    val display: String
        get() = "$host:$port"
}
