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
        repeat(buffer.size - capacity) { buffer.removeFirst() }
    }

    /** Takes all the samples buffered for [stream]. */
    @Synchronized
    fun read(stream: String): ShortArray = buffers.remove(stream)?.toShortArray() ?: ShortArray(0)
}
