/*
 * A single suspending method, so a lambda can serve as the handler for a Boolean.
 */
package unnamed

fun interface FlagDispatcher {
    suspend fun dispatch(value: Boolean)
}
