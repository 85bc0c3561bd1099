/*
 * Declares a start-up step; every hook is given the same shared context.
 */
package unnamed

/** A step the app runs once as its plugins start. */
interface Hook {
    fun run(context: HookContext)
}
