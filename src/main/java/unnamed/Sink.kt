/*
 * A fun interface, so a suspending lambda can serve as the handler of each client request.
 */
package unnamed

/** Processes the requests of a client. */
fun interface Sink {
    suspend fun process(request: ClientRequest)
}
