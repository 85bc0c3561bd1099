/*
 * Each collect passes the connection lists, in order, to a new FirstMatchCollector that wraps the
 * downstream collector and key.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** At each change of [connections], the first one whose key is [key], or null when none is. */
class MatchingConnectionFlow(private val connections: Flow<List<Connection>>, private val key: ConnectionKey) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = connections.collect(FirstMatchCollector(collector, key))
}
