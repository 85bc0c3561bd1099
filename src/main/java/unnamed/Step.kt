/*
 * A fun interface for a suspending action that takes no input and gives no result.
 */
package unnamed

fun interface Step {
    suspend fun run()
}
