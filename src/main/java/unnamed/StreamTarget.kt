/*
 * A single suspending method that handles one request of type R and returns nothing.
 */
package unnamed

/** Answers stream requests of type [R]. */
fun interface StreamTarget<R> {
    suspend fun respond(request: R)
}
