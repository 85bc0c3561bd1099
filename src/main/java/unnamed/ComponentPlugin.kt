/*
 * run's default body returns at once, so an implementer overrides it only when it has work to do.
 */
package unnamed

/** A part of a device connection that works while the connection runs. */
interface ComponentPlugin {
    suspend fun run(connection: DeviceConnectionImpl) {}
}
