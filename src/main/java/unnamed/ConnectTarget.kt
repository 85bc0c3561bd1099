/*
 * describe joins address and port with a colon; host and 8080 give host:8080.
 */
package unnamed

/** A peer's [address] and [port]. */
data class ConnectTarget(val address: String, val port: Int) : PeerTarget {
    fun describe(): String = "$address:$port"
}
