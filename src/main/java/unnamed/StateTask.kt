/*
 * A fun interface, so a suspending lambda can compute each state transition.
 */
package unnamed

fun interface StateTask {
    /** The next state, from [current]. */
    suspend fun run(current: Any?): Any?
}
