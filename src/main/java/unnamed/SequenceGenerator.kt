/*
 * Hands out sequence values by awaiting the channel's counter and taking its value before
 * incrementing it.
 */
package unnamed

class SequenceGenerator {

    val counter = TaskChannel()

    suspend fun nextId(): SequenceValue {
        val value = counter.awaitCounter().getAndIncrement()
        return SequenceValue(value)
    }
}
