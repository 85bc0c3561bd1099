/*
 * Forwards each item to the wrapped flow collector through emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ItemEmitter(private val source: FlowCollector<Any?>) {
    suspend operator fun invoke(item: Item) {
        source.emit(item)
    }
}
