/*
 * A coroutine context element giving the request-n batch size, read with context[ChannelKey].
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** How many payloads a stream requested in this coroutine context asks for at a time. */
class ChannelKey(private val capacity: Int) : AbstractCoroutineContextElement(Key) {
    init {
        // Zero or negative sizes throw IllegalArgumentException at construction.
        require(capacity > 0) { "A stream must ask for at least one payload" }
    }

    fun bufferCapacity(): Int = capacity

    companion object Key : CoroutineContext.Key<ChannelKey>
}
