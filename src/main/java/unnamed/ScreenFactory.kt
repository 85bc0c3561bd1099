/*
 * Each factory carries a fixed name and builds screens bound to the given context.
 */
package unnamed

/** Builds a new screen of one kind from its arguments (null for a screen that takes none). */
abstract class ScreenFactory(val name: String) {
    abstract fun create(args: Any?, context: ScreenContext): Screen
}
