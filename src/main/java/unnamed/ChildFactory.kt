/*
 * Makes a ChildScreen from a screen context; usable as a lambda.
 */
package unnamed

/** Builds the child part of a screen for the screen's context. */
fun interface ChildFactory {
    fun create(context: ScreenContext): ChildScreen
}
