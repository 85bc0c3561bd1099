/*
 * Hands starting a device connection over to its setup's setUp.
 */
package unnamed

/** Starts a connection as its [setup] says. */
class ConnectionStarter(val setup: ConnectionSetup) {
    suspend fun start(connection: DeviceConnectionImpl) = setup.setUp(connection)
}
