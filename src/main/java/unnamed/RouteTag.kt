/*
 * Base for named routes whose enabled and enabled-by-default flags are constantly true.
 */
package unnamed

/** A route the program always answers. */
abstract class RouteTag(override val name: String) : TagSource {
    override val isEnabled: Boolean get() = true
    override val isEnabledByDefault: Boolean get() = true
}
