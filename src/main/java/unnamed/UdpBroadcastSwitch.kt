/*
 * Follows the broadcast on/off setting and the address setting. For each new pair it builds a
 * broadcast task around a fresh UDP service and starts it.
 */
package unnamed

import kotlinx.coroutines.flow.collectLatest

/**
 * Sets UdpBroadcastTask.enabled from the udpBroadcast setting: while it is on, this computer's
 * [announcement] goes to the broadcastAddress setting and [port]; a change restarts the broadcast.
 */
class UdpBroadcastSwitch(private val settings: Dispatcher, private val port: Int, private val announcement: String) {
    suspend fun run() {
        // collectLatest cancels the block still running for the previous pair before it handles
        // the new one.
        settings.query { it.udpBroadcast to it.broadcastAddress }.collectLatest { (on, address) ->
            val task = UdpBroadcastTask(UdpService(address, port, announcement))
            task.enabled = on
            task.broadcast()
        }
    }
}
