/*
 * Exposes a route's name and its current and default enabled flags. Nothing here can change them.
 */
package unnamed

/** A named route of the protocol, and whether it is enabled (now, and by default). */
interface RequestTag {
    val name: String
    val isEnabled: Boolean
    val isEnabledByDefault: Boolean
}
