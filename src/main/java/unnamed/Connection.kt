/*
 * Carries peer messages over a socket as JSON lines. Outgoing messages are encoded and queued in
 * an unbounded channel that outlives any one run, so frames sent while no socket is up wait and
 * are written by the next run. run pairs a reader coroutine with a writer coroutine inside one
 * coroutineScope, so either one failing, or the peer closing, cancels the other and ends the run.
 */
package unnamed

import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readLine
import io.ktor.utils.io.writeStringUtf8
import java.io.EOFException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.SerializationException

/**
 * The connection of one [session] with its peer, whose frames are peer messages, one JSON line each.
 * [send] queues a message; the queue is written whenever the connection is open, so a session that
 * reconnects opens the same connection again. [component] is the session component it was opened for.
 */
class Connection(val session: ConnectSession, val component: AudioConnectComponent? = null) {
    private val codec = MessageCodec()
    /**
     * Unbounded, so queuing a frame never waits for space.
     */
    private val frames = Channel<String>(Channel.UNLIMITED)
    /**
     * Set by run; until the first run it stays null, and reopen then fails with
     * IllegalStateException.
     */
    private var opener: (suspend () -> Unit)? = null

    /** The peer's messages as they come, for the session that runs on this connection. */
    val incoming = MutableSharedFlow<PeerMessage>(extraBufferCapacity = 64)

    /** Whether the connection runs over a socket now, and whether it has been closed. */
    val readyState = MutableStateFlow(false)
    var closed = false
        private set

    val context: CoroutineContext get() = session.context

    fun key() = ConnectionKey(session.target.address, session.target.port)

    suspend fun send(message: ConnectionMessage) = sendFrame(codec.encode(message))

    suspend fun sendFrame(frame: String) = frames.send(frame)

    /** Sends [message], failing when it cannot be queued within [timeout] milliseconds. */
    suspend fun send(message: ConnectionMessage, timeout: Long) = withTimeout(timeout) { send(message) }

    /** Opens the connection again the way it was last opened. */
    suspend fun reopen() = checkNotNull(opener) { "${key().address}:${key().port} was never opened" }()

    /**
     * Runs the connection over [socket] in [scope] until either side fails: the peer's frames from
     * [input] are posted on [bus] but for its replies, which only the requests take (a frame that is no
     * message is logged and skipped), and the queued frames are written under [lock]. A peer that
     * closes fails it too, for the scope's handler to take. [closed] runs once the socket is closed;
     * [reopen] opens the connection again.
     */
    fun run(
        scope: CoroutineScope,
        socket: Socket,
        input: ByteReadChannel,
        bus: MessageBus,
        lock: SessionLock,
        closed: () -> Unit,
        reopen: suspend () -> Unit,
    ): Job {
        // Stored before the launch, so reopen works even while this run is still starting.
        opener = reopen
        return scope.launch {
            // Reset because a reopened connection reuses this object after an earlier run set it
            // to true.
            this@Connection.closed = false
            readyState.value = true
            try {
                coroutineScope {
                    launch {
                        while (true) {
                            // readLine gives null at the end of input; turning that into an
                            // exception ends the scope like any other failure.
                            val line = input.readLine() ?: throw EOFException("The peer closed the connection")
                            try {
                                // Every decoded message, replies included, goes to incoming first;
                                // once a lagging subscriber fills the 64-slot buffer, emit
                                // suspends and reading stops.
                                val message = codec.decode(line).also { incoming.emit(it) }
                                // Replies never reach the bus, so they are seen only by collectors
                                // of incoming.
                                if (!message.kind.endsWith(PeerMessage.REPLY)) bus.post(message)
                            } catch (e: SerializationException) {
                                // Only serialization errors are caught here, so any other decode
                                // failure still ends the whole run.
                                Logger.warn("Skipped a frame that is no message: $line", e)
                            }
                        }
                    }
                    launch {
                        val output = socket.openWriteChannel(autoFlush = true)
                        // The lock keeps each frame and its newline together against other writers
                        // sharing the lock; frames is never closed, so this loop ends only by
                        // cancellation.
                        for (frame in frames) lock.withLock { output.writeStringUtf8(frame + "\n") }
                    }
                }
            } finally {
                // Runs on every exit, whether by failure or cancellation: the state goes false,
                // then the socket closes, then the callback runs, so the callback sees the
                // connection already closed.
                readyState.value = false
                this@Connection.closed = true
                socket.close()
                closed()
            }
        }
    }
}
