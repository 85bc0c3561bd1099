package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Yields once, saves the current value and then records it as the last stored value of the holder.
 */
class DelayedStore(
    private val saver: StateSaver,
    private val currentValue: StoredValue,
    private val holder: LastStoredHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(0L)

        saver.save(currentValue)

        // This runs only after save returns. If save throws, lastStored keeps its previous value.
        holder.lastStored = currentValue
    }

}
