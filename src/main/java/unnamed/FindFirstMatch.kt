package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * This collector observes a sequence of batches.
 * On each batch, it extracts, subject to pre-declared criteria, the first matching item and emits it;
 * if no match is found, null is emitted.
 */
public class FindFirstMatch(
    private val upstream: FlowCollector<ListEntry?>,
    private val filter: MatchKey,
) : FlowCollector<List<ListEntry>> {
    override suspend fun emit(value: List<ListEntry>) {
        // The earliest entry with an equal key wins. An empty batch or no match emits null, so
        // each batch gives exactly one emission.
        val match = value.firstOrNull { it.matchKey() == filter }
        upstream.emit(match)
    }
}
