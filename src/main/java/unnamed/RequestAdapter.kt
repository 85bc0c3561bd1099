/*
 * Wraps each incoming request in a new ListSource and emits it to the next collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class RequestAdapter(
    private val next: FlowCollector<ListSource>,
) : FlowCollector<Request> {
    override suspend fun emit(value: Request) {
        val src = ListSource(value)
        next.emit(src)
    }
}
