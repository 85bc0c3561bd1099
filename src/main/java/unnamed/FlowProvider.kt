/*
 * A single-method interface, so a lambda can map a Headers owner to its flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Gives the flow that serves one side ([Headers.Input] or [Headers.Output]). */
fun interface FlowProvider {
    fun flowFor(owner: Headers): Flow<Any?>
}
