/*
 * A list made with either an allocator or a starting capacity, never both.
 */
package unnamed

/**
 * The buffers the frames are played from, from [allocator]; a packet session keeps its pending
 * entries in one made with room for a number of entries to start with.
 */
class BufferPool private constructor(capacity: Int, private val source: BufferAllocator?) : ArrayList<Any?>(capacity) {
    constructor(allocator: BufferAllocator) : this(0, allocator)

    constructor(capacity: Int) : this(capacity, null)

    /**
     * Throws IllegalStateException for a pool made from a capacity, whose source is null.
     */
    val allocator: BufferAllocator get() = checkNotNull(source) { "This pool has no allocator" }
}
