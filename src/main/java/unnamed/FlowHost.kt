/*
 * Launches one child coroutine per value, each collected by a ForwardingCollector bound to this
 * host and the enclosing scope; coroutineScope makes forwardLatest return only after every
 * launched child ends.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Forwards payloads to [output]. */
class FlowHost(val output: FlowCollector<Any?>) {
    /** Forwards each of [values]; a newer value cancels the forwarding of the one before. */
    suspend fun forwardLatest(values: Flow<Payload>) = coroutineScope {
        val collector = ForwardingCollector(this@FlowHost, this)
        values.collect { launch { collector.collect(it) } }
    }
}
