/*
 * Subclasses supply the registry; the app component is exposed as a plain Java field.
 */
package unnamed

/** A component that child components hang off: it knows the app component and hands out its registry. */
abstract class ParentComponent(@JvmField val app: AppComponent) {
    abstract fun registry(): ComponentRegistry
}
