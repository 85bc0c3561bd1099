/*
 * Gives lazy access to a connection's receiver session: the first read of session asks the
 * provider, and later reads return what it gives.
 */
package unnamed

/** Holds a connection's receiver session, made on first use by [provider]. */
class ReceiverManager(private val provider: LazyProvider<ReceiverSession>) {
    /**
     * Each read goes through provider.value, so nothing is created until the session is first
     * needed.
     */
    val session: ReceiverSession
        get() = provider.value
}
