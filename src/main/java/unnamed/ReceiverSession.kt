/*
 * Wraps one UDP receiving socket. port opens it, and packets is a cold flow that reads payloads
 * from it one after another.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Receives the phone's audio packets on the socket of [holder]. */
class ReceiverSession(
    private val factory: ReceiverFactory,
    private val settings: SettingsProbe,
    private val holder: UdpPacketReceiverHolder,
    private val handlers: PacketHandlerFactory,
) {
    /** The port the packets are awaited on; reading it opens the socket. */
    val port: Int
        get() = holder.port

    /** The payload of each packet, as it comes in. */
    fun packets(): Flow<ByteArray> = flow {
        // A new handler is made for each collection, so two collectors do not share handler state.
        val handler = handlers.create()
        // Loops without end: the flow finishes only when the collector is cancelled or receive
        // throws.
        while (true) emit(holder.receive(handler))
    }
}
