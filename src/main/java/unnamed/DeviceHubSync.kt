/*
 * Fills the hub from two coroutines. Each emitted server list adds its servers, and each
 * connected-peer set adds the new peers and swaps their Output streams.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps the device hub in step with the connections and the settings: each server the settings keep
 * is a device (its address is the id), and each peer connected through [retrier] is one too, under the
 * name it announced (else the name the settings keep for its address), playing its audio to this
 * computer (an [Headers.Output] stream) while it is connected.
 */
class DeviceHubSync(private val retrier: ConnectRetrier, private val settings: Dispatcher) {
    fun start(scope: CoroutineScope, hub: DeviceHub) {
        scope.launch { settings.query { it.servers }.collect { servers -> servers.forEach { hub.add(Device(it.address, it.name)) } } }
        scope.launch {
            // The previous set of peer addresses, local to this collector.
            var before = emptySet<String>()
            retrier.connected.collect { peers ->
                val now = peers.map { it.first }.toSet()
                for ((address, name) in peers.filter { it.first !in before }) {
                    // The name falls back from the announced one, to the stored server name, to
                    // the address; first() waits for settings to emit.
                    hub.add(Device(address, name ?: settings.query { it.servers }.first().find { it.address == address }?.name ?: address))
                }
                val changed = (before - now) + (now - before)
                // With before {a,b} and now {b,c}, changed is {a,c}: the Output streams of a and c
                // go, and c gets a new one.
                hub.streams.update { list -> list.filterNot { it.direction == Headers.Output && it.deviceId in changed } + (now - before).map { AudioStream(it, Headers.Output) } }
                before = now
            }
        }
    }

    /**
     * Adds only unknown ids, so a known device keeps its name.
     */
    private fun DeviceHub.add(device: Device) = devices.update { list -> if (list.any { it.id == device.id }) list else list + device }
}
