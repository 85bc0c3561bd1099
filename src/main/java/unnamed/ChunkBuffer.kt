/*
 * A growable first-in-first-out queue of float samples in an array that doubles when full.
 */
package unnamed

/** Samples of one channel waiting to be processed, first in first out; [capacity] is the room it starts with. */
class ChunkBuffer(capacity: Int) {
    /**
     * At least one slot, so doubling from a capacity of zero still grows.
     */
    private var samples = FloatArray(maxOf(capacity, 1))

    var size = 0
        private set

    fun add(sample: Float) {
        if (size == samples.size) samples = samples.copyOf(size * 2)
        samples[size++] = sample
    }

    /** Removes the first [count] samples and returns them. */
    fun take(count: Int): FloatArray {
        // count must not exceed size; the rest shift to the front, e.g. take(3) of 5 samples
        // leaves 2.
        val taken = samples.copyOf(count)
        samples.copyInto(samples, 0, count, size)
        size -= count
        return taken
    }
}
