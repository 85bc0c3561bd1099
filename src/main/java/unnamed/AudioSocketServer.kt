/*
 * Copies a socket's input to an audio sink chunk by chunk until end of stream, doing the blocking
 * reads on the IO dispatcher.
 */
package unnamed

import java.io.InputStream
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Receives one client's audio stream over TCP and passes it to a sink in chunks of up to [chunkSize] bytes. */
class AudioSocketServer(private val chunkSize: Int = 4096) {
    /** Returns when the client ends the stream. */
    suspend fun handleConnection(socket: Socket, input: InputStream, sink: AudioSink) {
        // One buffer is reused for every read, so the sink must take the bytes before the next
        // read overwrites them.
        val chunk = ByteArray(chunkSize)
        while (true) {
            val read = withContext(Dispatchers.IO) { input.read(chunk) }
            if (read < 0) break
            sink.write(chunk, read)
        }
        Logger.log("Audio stream from ${socket.remoteSocketAddress} ended", null)
    }
}
