package unnamed

import kotlinx.io.readByteArray
import kotlinx.serialization.BinaryFormat

/** Reads payload bodies. */
object ByteUtils {
    /** The first [count] bytes of [payload]'s data, all of it when [count] is -1; [format] decodes them after. */
    fun readBytes(payload: PayloadSource, count: Int, format: BinaryFormat): ByteArray =
        if (count == -1) payload.data.readByteArray() else payload.data.readByteArray(count)
}
