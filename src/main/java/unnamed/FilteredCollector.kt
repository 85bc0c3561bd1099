package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [Reading] from the source to a [FlagValue] that tells whether its level is above 80.
 */
class FilteredCollector(
    private val downstream: FlowCollector<FlagValue>,
    keepAbove: FilterPredicate,
) : FlowCollector<Reading> {

    override suspend fun emit(value: Reading) {
        val level: Long = value.level
        // Strictly greater, so a level of exactly 80 gives false.
        val isHigh = level > 80L
        downstream.emit(FlagValue(isHigh))
    }
}
