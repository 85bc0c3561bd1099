/*
 * Wraps the value and sends it, unless outgoing is null.
 */
package unnamed

private suspend fun LoadRequest.forwardRequest(value: Value) {
    outgoing?.send(MessageWrapper(value))
}
