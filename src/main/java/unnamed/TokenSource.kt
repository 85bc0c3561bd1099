/*
 * A suspending supplier of one token per call, usable as a lambda.
 */
package unnamed

/** Gives out one token per call. */
fun interface TokenSource {
    suspend fun fetchToken(): Any?
}
