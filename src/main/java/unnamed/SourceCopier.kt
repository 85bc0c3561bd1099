/*
 * Wraps the source flow in ScopedCollector2 and collects it with a TargetCollector built on the
 * target channel; copy suspends until collection ends.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

class SourceCopier(private val source: Flow<Any?>, private val target: SendChannel<Any?>) {

    suspend fun copy() {
        val flow = ScopedCollector2(source)
        val collector = TargetCollector(target)
        flow.collect(collector)
    }
}
