/*
 * Lets a route through only while it is enabled, by throwing IllegalStateException otherwise, and
 * tracks each passing route under its name; publish does the same check.
 */
package unnamed

/** Lets a route through only while it is enabled, and counts the calls of each route. */
class RouteGuard {
    fun check(route: RequestTag) {
        check(route.isEnabled) { "Route ${route.name} is disabled" }
        Logger.track("route", route.name)
    }

    fun publish(route: RequestTag) = check(route)
}
