/*
 * A single-method interface, so a lambda that returns the route's name can stand in for it.
 */
package unnamed

/** Names the route a request goes to. */
fun interface RouteInfo {
    fun route(): String
}
