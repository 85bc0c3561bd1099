/*
 * Exposes only the registry, so holders can reach the connections without the rest of the
 * coordinator.
 */
package unnamed

/** The way to the open connections. */
interface ConnectionBridge {
    val registry: ConnectionRegistry
}
