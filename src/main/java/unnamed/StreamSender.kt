/*
 * A single-method interface that takes one ResourceEvent request and returns a flow of
 * ResourceEvents.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Requests a stream for a payload. */
fun interface StreamSender {
    fun send(request: ResourceEvent): Flow<ResourceEvent>
}
