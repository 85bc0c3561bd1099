/*
 * Base for readers that turn a connection's opening message into a result. Subclasses implement
 * read using the shared codec, options and limits.
 */
package unnamed

/**
 * Reads the opening [M] of a connection into an [R]: over [codec], with the connection's
 * [options], [limits] and [owner]; [singleFrame] says whether the message is one frame only.
 */
abstract class FrameReader<M, R>(
    val singleFrame: Boolean,
    val codec: Codec,
    val options: ReaderOptions,
    val limits: ReaderLimits,
    val owner: Any?,
) {
    abstract suspend fun read(connection: ConnectionEstablisher): R
}
