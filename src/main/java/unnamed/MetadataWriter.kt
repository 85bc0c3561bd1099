package unnamed

import kotlinx.io.writeString

/** Writes the encoded body of a payload into its data. */
object MetadataWriter {
    fun write(stream: ByteStream, text: String) = stream.data.writeString(text)

    fun writePayload(stream: ByteStream, bytes: ByteArray) = stream.data.write(bytes)
}
