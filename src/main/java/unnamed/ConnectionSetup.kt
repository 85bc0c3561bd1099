/*
 * Sets up a phone connection in three steps and exposes the chosen output device as a state flow.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Sets up a connection with a phone in [role]: joins it to the transport of [registry], records it in
 * [repository] and tells the phone the UDP port it receives audio on; [devices] hold the output chosen.
 */
class ConnectionSetup(
    private val registry: ComponentRegistry,
    private val role: ConnectionRole,
    private val transport: UdpTransport,
    private val devices: DeviceFactory,
    private val repository: LegacyConnectionRepository,
    private val clock: ClockProvider,
    private val settings: Dispatcher,
) {
    suspend fun setUp(connection: DeviceConnectionImpl) {
        registry.register(connection)
        // The peer name is read from the registry after the connection has been registered with
        // it.
        repository.record(registry.peerName, role)
        // The phone receives one line: the lowercased role, a space, then the port, for example
        // "receiver 5000" for Receiver on port 5000.
        connection.outgoing.send("${role.name.lowercase()} ${connection.receiverManager.session.port}")
    }

    /** The output device chosen for the connection's sound, as it changes. */
    fun output(scope: CoroutineScope): StateFlow<DeviceStatus> = devices.status(Headers.Output, scope)
}
