/*
 * Turns each Message3 into a one-item MessageItem list, and null into an empty list, before
 * emitting downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ValueListCollector(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val message = value as Message3?
        val messages =
            if (message != null) {
                listOf(MessageItem(message))
            } else {
                emptyList()
            }
        upstream.emit(messages)
    }
}
