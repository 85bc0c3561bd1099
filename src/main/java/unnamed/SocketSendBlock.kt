/*
 * A flow body that keeps sending one prebuilt packet and emits each packet it has sent downstream.
 */
package unnamed

import java.net.DatagramSocket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Sends the service's announcement through [socket] every interval, emitting each packet sent; a failed send throws. */
class SocketSendBlock(private val service: UdpService, private val socket: DatagramSocket) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // The packet is built once and resent unchanged in every round.
        val packet = service.packet()
        // The loop ends only when an exception is thrown, or when cancellation is seen at a
        // suspension point such as delay.
        while (true) {
            socket.send(packet)
            collector.emit(packet)
            delay(service.interval)
        }
    }
}
