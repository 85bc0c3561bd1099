/*
 * Delegates to the channel source, always passing 1 to read.
 */
package unnamed

class ChannelReader(
    private val reader: ChannelSource,
) {

    suspend fun read(): Any? {
        return reader.read(1)
    }
}
