/*
 * The body is metadata.size bytes taken from metadata.copy(), and the metadata flag is always set;
 * close closes the metadata.
 */
package unnamed

import kotlinx.io.Buffer

/** Metadata pushed on stream 0, outside of any request. */
class MetadataPushFrame(val metadata: ByteBuffer2) : Frame(0, PayloadType.MetadataPush) {
    override val flags: Int get() = BitFlags.METADATA

    override fun writeBody(out: Buffer) = out.write(metadata.copy(), metadata.size)

    override fun close() = metadata.close()
}
