package unnamed

/** The buffers the frames are played from, from [allocator]. */
class BufferPool(val allocator: BufferAllocator)
