/*
 * Splits a request address into host and port.
 */
package unnamed

/** A peer's address as a request gives it: `host:port`, or a host alone whose port the settings give. */
data class Endpoint(val value: String) {
    fun target(): PeerTarget {
        // Only the text after the last colon counts: "host:8080" gives ConnectTarget(host, 8080),
        // while "host" or "host:x" gives a DiscoveryTarget of the whole value.
        val port = value.substringAfterLast(':', "").toIntOrNull()
        return if (port == null) DiscoveryTarget(value) else ConnectTarget(value.substringBeforeLast(':'), port)
    }
}
