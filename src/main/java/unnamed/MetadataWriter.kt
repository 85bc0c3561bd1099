/*
 * The companion's helpers append to the stream's data: write puts text as UTF-8 through
 * kotlinx-io's writeString, and writePayload puts raw bytes. Neither adds a length.
 */
package unnamed

import kotlinx.io.writeString

/**
 * The session store of the peer's metadata (AudioConnectComponent builds one per session); its
 * companion writes the encoded body of a payload into its data.
 */
class MetadataWriter(environment: Environment) : PeerStore(environment) {
    companion object {
        fun write(stream: ByteStream, text: String) = stream.data.writeString(text)

        fun writePayload(stream: ByteStream, bytes: ByteArray) = stream.data.write(bytes)
    }
}
