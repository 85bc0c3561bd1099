package unnamed

/** Writes a payload's data. */
object h89 {
    fun a(builder: ByteStream, bytes: ByteArray) = builder.data.write(bytes)
}
