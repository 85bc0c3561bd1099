package unnamed

suspend fun writeAndFlush(target: Cancellable, bytes: ByteArray) {
    // Writes the whole array from offset 0 before flushing, and an empty array is still flushed.
    ByteWriter.writeFully(target, bytes, 0, bytes.size)
    target.flush()
}
