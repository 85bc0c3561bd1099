/*
 * Forwards the first Connection whose key() equals key. If nothing matches or the list is empty,
 * it forwards null; later matches are ignored.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class FirstMatchCollector(private val upstream: FlowCollector<Any?>, private val key: ConnectionKey) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val connections = value as List<Connection>
        val connection = connections.firstOrNull { it.key() == key }

        upstream.emit(connection)
    }
}
