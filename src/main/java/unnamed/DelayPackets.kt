/*
 * Sends a peer a "delay" message. The caller's fill writes the timestamp into a ReadBuffer for the
 * target, and the function copies that buffer's address, port and timestamp into a JSON payload.
 */
package unnamed

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Where a packet goes: the peer's address and port. */
typealias RemoteAddress = ConnectionKey

/** A packet being written for [address]; [timestamp] (ms) is the time it carries for the peer to measure the delay by. */
class ReadBuffer(val address: RemoteAddress) {
    /**
     * Sent as 0 when fill leaves it unset.
     */
    var timestamp = 0L
}

/** Sends the peer a "delay" packet for [address], as [fill] writes it. */
suspend fun Connection.sendPacketWithDelay(address: RemoteAddress, fill: (ReadBuffer) -> Unit) {
    val buffer = ReadBuffer(address).also(fill)
    send(PeerMessage("delay", buildJsonObject {
        put("address", address.address)
        put("port", address.port)
        put("timestamp", buffer.timestamp)
    }))
}
