/*
 * Receives a buffer and how many of its leading bytes are valid.
 */
package unnamed

/** Where received audio bytes are played or stored. */
fun interface AudioSink {
    fun write(data: ByteArray, length: Int)
}
