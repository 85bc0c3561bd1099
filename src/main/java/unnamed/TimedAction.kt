/*
 * A single suspending action, usable as a lambda through the fun interface.
 */
package unnamed

fun interface TimedAction {
    suspend fun run()
}
