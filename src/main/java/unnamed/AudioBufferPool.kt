/*
 * Producers write samples into the pool under a stream name. Each PooledInput drains its own
 * stream through read and keeps the leftovers between calls. write and read are synchronized on
 * the pool, so they do not interleave.
 */
package unnamed

/**
 * The decoded samples waiting to be played, one buffer per stream. A buffer holds at most
 * [capacity] samples, set by the buffer size; beyond that the oldest samples are dropped.
 */
class AudioBufferPool(size: BufferSize) {
    val capacity = when (size) {
        BufferSize.SMALL -> 1024
        BufferSize.DEFAULT -> 4096
        BufferSize.LARGE -> 16384
    }
    private val buffers = HashMap<String, ArrayDeque<Short>>()

    @Synchronized
    fun write(stream: String, samples: ShortArray) {
        val buffer = buffers.getOrPut(stream) { ArrayDeque() }
        samples.forEach(buffer::addLast)
        // repeat with a negative count does nothing. At capacity 1024, 1000 buffered samples plus
        // 100 written drops the 76 oldest.
        repeat(buffer.size - capacity) { buffer.removeFirst() }
    }

    /** Takes all the samples buffered for [stream]. */
    @Synchronized
    fun read(stream: String): ShortArray = buffers.remove(stream)?.toShortArray() ?: ShortArray(0)
}

/**
 * The samples of the peer's [stream] as they arrive in [pool], for a stream's engine to read: a read
 * takes what has arrived, waits a little when nothing has, and ends once the stream has [ended] and
 * all its samples are read.
 */
class PooledInput(private val pool: AudioBufferPool, private val stream: String, private val ended: () -> Boolean) : CaptureLine {
    private var pending = ShortArray(0)

    override fun read(samples: ShortArray): Int {
        // ended is read before the pool, so -1 is returned only when the stream had already ended
        // and no samples were left.
        val end = ended()
        if (pending.isEmpty()) pending = pool.read(stream)
        // Returning 0 after a 5 ms sleep keeps a polling reader from spinning.
        if (pending.isEmpty()) return if (end) -1 else 0.also { Thread.sleep(5) }
        val count = minOf(samples.size, pending.size)
        pending.copyInto(samples, 0, 0, count)
        // With 256 samples requested and 400 pending, 256 are copied and 144 wait for the next
        // call.
        pending = pending.copyOfRange(count, pending.size)
        return count
    }

    override fun close() = Unit
}
