package unnamed

/** Reads the bytes stored under [key] and decodes them under a name made of [prefix] and their hash. */
class LoadAndDecodeCoroutine(
    private val storage: ByteSource,
    private val key: String,
    private val prefix: String,
    private val headers: HeaderSpec,
    private val options: DecodeOptions
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Fails with ClassCastException if storage is any ByteSource other than DefaultByteSource.
        val bytes = (storage as DefaultByteSource).load(key)
        val signature = Checksums.compute(bytes)
        return Decoders.decode(prefix + signature, bytes, headers, options)
    }
}
