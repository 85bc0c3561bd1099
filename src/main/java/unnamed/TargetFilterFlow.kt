/*
 * Maps each emitted list to its matching entry by handing the downstream collector and the key to
 * FindFirstMatch, which collects the upstream lists.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** For each list of [upstream], the first entry whose key is [target], or null when none is. */
class TargetFilterFlow(
    private val upstream: Flow<List<ListEntry>>,
    private val target: MatchKey,
) : Flow<ListEntry?> {
    override suspend fun collect(collector: FlowCollector<ListEntry?>) {
        upstream.collect(FindFirstMatch(collector, target))
    }
}
