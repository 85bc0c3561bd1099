/*
 * Frames byte buffers over a ByteChannel with a 3-byte big-endian length before each one. Writes
 * hold a mutex, so frames from different streams do not interleave, and reads block on the IO
 * dispatcher. The transport's own Job, a child of the optional parent, owns the channel: its
 * completion handler closes it.
 */
package unnamed

import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.job
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.Buffer
import kotlinx.io.readByteArray

/**
 * A [Transport] over a TCP connection (its socket's channel, or a TLS socket's [SocketByteChannel]): each frame goes with its length in 3 bytes before it. The
 * socket is closed when the transport's job ends, which also ends a receive in progress.
 */
class TcpTransport(private val channel: ByteChannel, parent: Job? = null) : Transport {
    override val coroutineContext: CoroutineContext = Job(parent) + Dispatchers.IO

    override val streams = StreamTable()

    private val writeLock = Mutex()

    init {
        coroutineContext.job.invokeOnCompletion { channel.close() }
    }

    override suspend fun send(streamId: Int, frame: ByteBuffer2) {
        val bytes = frame.readByteArray()
        // A length must fit in 24 bits, at most 16,777,215 bytes; a longer frame fails with
        // IllegalArgumentException before anything is written.
        require(bytes.size < 1 shl 24) { "Frame too long: ${bytes.size} bytes" }
        val out = ByteBuffer.allocate(3 + bytes.size)
        // For a 70,000-byte frame the header is 01 11 70: the top byte 0x01, then the low 16 bits
        // 0x1170 as a big-endian short.
        out.put((bytes.size shr 16).toByte()).putShort(bytes.size.toShort()).put(bytes).flip()
        // A frame is written whole: a write is not interrupted (which would close the socket) when
        // the stream that sends it is cancelled.
        writeLock.withLock {
            // The loop covers partial writes, where one write call takes only part of the buffer.
            withContext(Dispatchers.IO + NonCancellable) { while (out.hasRemaining()) channel.write(out) }
        }
    }

    /**
     * runInterruptible lets cancelling the caller interrupt the thread blocked in the read.
     */
    override suspend fun receive(): ByteBuffer2? = runInterruptible(Dispatchers.IO) {
        // null means the peer closed the connection cleanly between two frames.
        val header = readFully(3) ?: return@runInterruptible null
        // Rebuilds the length: header 01 11 70 gives 0x01 shl 16 or 0x1170, which is 70,000. The
        // masks stop the signed byte and short from sign-extending.
        val length = ((header.get().toInt() and 0xFF) shl 16) or (header.getShort().toInt() and 0xFFFF)
        // A zero length reads nothing and yields an empty buffer, not null.
        val body = readFully(length) ?: throw EOFException("Connection closed inside a frame")
        Buffer().apply { write(body.array()) }
    }

    private fun readFully(size: Int): ByteBuffer? {
        val buffer = ByteBuffer.allocate(size)
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                // End of stream before any byte of this read is a clean close; after some bytes it
                // is a truncated frame.
                if (buffer.position() == 0) return null
                throw EOFException("Connection closed inside a frame")
            }
        }
        return buffer.flip()
    }
}
