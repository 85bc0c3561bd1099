package unnamed

import kotlinx.io.readByteArray

/** Reads a payload's data. */
object k7d {
    fun a(data: ByteBuffer2): ByteArray = data.readByteArray()
}
