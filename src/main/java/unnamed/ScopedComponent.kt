/*
 * Lets a component hand its singleton cache on to child components.
 */
package unnamed

/** A component that keeps its singletons in a [Singletons] cache that children can share. */
interface ScopedComponent {
    val cache: Singletons
}
