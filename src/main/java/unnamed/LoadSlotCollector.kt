/*
 * Fills three slots in order from a flow and reports them together once the last one is filled.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Puts each value in the first empty slot; once the third is filled, hands the three values to [owner]. */
class LoadSlotCollector(
    private val a: LoadSlot,
    private val b: LoadSlot,
    private val c: LoadSlot,
    private val owner: ParallelLoadHost,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val slot = listOf(a, b, c).first { !it.filled }
        slot.value = value
        slot.filled = true
        // The identity check on c means loaded runs exactly on the third emit, and null values
        // count as filled.
        if (slot === c) owner.loaded(a.value, b.value, c.value)
    }
}
