/*
 * Moves audio for session streams. StreamEngine.run copies frames from a capture line to a
 * playback line on the IO dispatcher. runStream creates a session stream and holds it until its
 * connection ends. StreamFactory opens either end of a stream and reports a failure as Either
 * text. Binder, RaiseState, Sentinel and ErrorFilter are small helpers for raise blocks and for
 * telling fatal throwables apart.
 */
package unnamed

import arrow.core.Either
import arrow.core.NonFatal
import arrow.core.getOrElse
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/** How a [StreamEngine] reaches its peer: [endpoint] is the component whose session serves its streams. */
class EngineConnection(val endpoint: AudioConnectComponent)

/**
 * Plays the streams of a peer's session on this computer ([connection] reaches the session): [run]
 * copies a stream's input into its output.
 */
class StreamEngine(val connection: EngineConnection) {
    /**
     * Copies [input] (a [CaptureLine]) into [output] (a [PlaybackLine]) until the input ends or the
     * caller is cancelled, then closes both and the inbound side of the stream's [request].
     */
    suspend fun run(descriptor: StreamKey, request: StreamOptions, input: AutoCloseable, output: AutoCloseable) = withContext(Dispatchers.IO) {
        // The use calls are nested, so output closes first and then input, on every exit,
        // including cancellation and a failing read or write.
        input.use {
            output.use {
                val samples = ShortArray(FRAME_SAMPLES)
                // 960 samples fill 1920 bytes. The buffer is little-endian, so the short view
                // stores each sample low byte first.
                val bytes = ByteBuffer.allocate(FRAME_SAMPLES * 2).order(ByteOrder.LITTLE_ENDIAN)
                while (true) {
                    // Cancellation is checked once per frame, so a blocked read delays it until
                    // that read returns.
                    ensureActive()
                    val count = (input as CaptureLine).read(samples)
                    // A negative count means the input has ended, and the loop then leaves
                    // normally.
                    if (count < 0) break
                    bytes.clear()
                    // clear resets the position to 0. The short view writes count samples from
                    // byte 0 and leaves the byte buffer's position there. The limit then cuts the
                    // buffer to count*2 bytes, so 480 samples give 960 bytes.
                    bytes.asShortBuffer().put(samples, 0, count)
                    bytes.limit(count * 2)
                    (output as PlaybackLine).write(bytes)
                }
            }
        }
        // Reached only when the input ends. A cancellation or a throwing read leaves by exception
        // and skips this log and closeInbound.
        Logger.log("Stream ${descriptor.id.value} ended", null)
        request.closeInbound(null)
    }

    private companion object {
        const val FRAME_SAMPLES = 960
    }
}

/** The session [endpoint] holds, each time its peer tells about itself (the first time once it has greeted); it serves every stream config. */
fun SessionFlow(endpoint: AudioConnectComponent, @Suppress("UNUSED_PARAMETER") config: StreamConfig): Flow<SessionOwner> =
    endpoint.getConnectionManager().let { session -> session.remoteInfo().map { session } }

/** What a session's stream is started with: its [kind] and the [format] of both its ends. */
data class SessionArgs(val kind: StreamKind, val format: AudioFormat)

/** A step run on a session's stream as it starts or stops. */
fun interface StepHandler {
    suspend fun handle(stream: PeerStream)
}

/**
 * Starts a stream of [args] on [session] and hands it to [start]; it runs until it ends or the caller
 * is cancelled, and is then stopped (it leaves the session's streams) and handed to [stop].
 */
suspend fun runStream(session: RemoteSession, args: SessionArgs, start: StepHandler, stop: StepHandler) {
    // Takes a snapshot of the channels before creating the stream. The new stream is then the last
    // entry that was absent before and has the requested kind: before [a] and after [a, b], b is
    // picked. If nothing matches, last throws NoSuchElementException.
    val before = session.channels.value
    session.createStream(args.kind, args.format, args.format)
    val stream = session.channels.value.last { it !in before && it.kind == args.kind }
    try {
        start.handle(stream)
        // Suspends until the job of the stream's connection completes.
        stream.connection.coroutineContext.job.join()
    } finally {
        stream.connection.cancel()
        // NonCancellable lets the stop handler run even when the caller was cancelled.
        withContext(NonCancellable) { stop.handle(stream) }
    }
}

/** A stream's spec as a launcher opens it: the request names the stream ([descriptor]). */
typealias ConnectionSpec = StreamRequest

val StreamRequest.descriptor: StreamKey get() = key

/** Which end of a stream: its input or its output. */
typealias StreamDirection = Headers

/** Opens the ends of streams: [input] opens a stream's input and [output] its output. */
class StreamFactory(private val input: (StreamKey) -> CaptureLine, private val output: (StreamKey) -> PlaybackLine) {
    /** The [direction] end of the stream [key] (a [CaptureLine] or a [PlaybackLine]), or why it cannot be opened. */
    fun open(key: StreamKey, direction: StreamDirection): Either<String, AutoCloseable> = Either.catch {
        // Either.catch turns an opener's non-fatal exception into a Left, while fatal throwables
        // still propagate. Stream 3 failing to open its output gives "Stream 3 cannot open its
        // output: " followed by the message.
        when (direction) {
            Headers.Input -> input(key)
            Headers.Output -> output(key)
        }
    }.mapLeft { "Stream ${key.id.value} cannot open its ${direction.name.lowercase()}: ${it.message}" }
}

/** Where a launcher gets its stream factory: [value] is the factory, or why there is none. */
class StreamFactorySource(val value: Either<String, StreamFactory>)

/** Unwraps [Either]s inside a [RaiseScope] block: a left value ends the block with that value. */
class Binder(private val raise: RaiseScope) {
    /**
     * A Right returns its value, and a Left is handed to raise.raise.
     */
    fun <T> bind(either: Either<Any?, T>): T = either.getOrElse { raise.raise(it) }
}

/** The state of a raise block: [active] is 1 while the block runs. */
class RaiseState(val active: AtomicInteger)

val RaiseScope.state: RaiseState get() = RaiseState(active.value)

/** The markers of a raise block's outcome: [EMPTY] stands for no result. */
object Sentinel {
    val EMPTY = Unavailable
}

/** A raise block that ended with its result. */
typealias Completed = Available

object ErrorFilter {
    /** Whether [e] is fatal (a VM error, an interruption, a cancellation): such a throwable is never caught. */
    fun matches(e: Throwable) = !NonFatal(e)
}
