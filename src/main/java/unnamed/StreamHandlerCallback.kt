/*
 * Connects the audio-stream handler to the app component: it finds the newest peer connection and
 * runs receiving and sending streams on that connection's session. Both directions go through the
 * private runStream. It builds a StreamPipeline, picks the stream config by direction and runs a
 * StreamLauncher over the ends that the caller's open function supplies. PacketOutput turns
 * written PCM into packets through the session's gateway.
 */
package unnamed

import arrow.core.Either
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The audio-stream handler's way back to the component, for what it needs after it is built: the
 * session of the newest connection with the peer, and the streams it runs on that session.
 */
class StreamHandlerCallback(private val component: ScopedComponent) {
    fun session(): Connection? = newestConnection(component)

    /**
     * Starts a stream of [connection]'s session that receives the peer's audio: its launcher plays [input]
     * to the chosen output, following each new choice and the device's Output stream, until the input
     * ends; the job's cancel stops it.
     */
    fun startStream(connection: Connection, input: CaptureLine): Job {
        // The !! throws when the connection has no component. The returned job runs in the
        // session's scope.
        val session = connection.component!!.getConnectionManager()
        return session.launch {
            runStream(connection.component, StreamKind.RECEIVER) { _, format ->
                val output = ChannelData(session.deviceFactory.status(Headers.Output, this), DeviceCache().host, mapOf(PrintMode.Output to flowOf(format)))
                val line = ChannelLine(output, launch { outputFlowCollector(output)(this) }, format)
                // Waits for the first non-null output line, so playback starts only once an output
                // device line exists.
                output.lines.first { it != null }
                // UNDISPATCHED makes play start right away in this coroutine, up to its first
                // suspension, before the factory is returned.
                launch(start = CoroutineStart.UNDISPATCHED) { (this@StreamHandlerCallback.component as AppComponent).createDeviceStore().play(connection.key().address, line) }
                StreamFactory({ input }, { line })
            }
        }
    }

    /** Runs a stream of [component]'s session that sends the chosen input to the peer as the stream's packets, until the input ends or this is cancelled. */
    suspend fun sendStream(component: AudioConnectComponent) {
        val session = component.getConnectionManager()
        runStream(component, StreamKind.SENDER) { stream, format ->
            StreamFactory({ DeviceCache().host.openInput(stream.spec.input.id, format) }, { PacketOutput(session.context.streamService, "${stream.spec.id}") })
        }
    }

    /** Starts a stream of [kind] on [component]'s session and runs it through a launcher over the ends [open] gives for it, until they end. */
    private suspend fun runStream(component: AudioConnectComponent, kind: StreamKind, open: suspend CoroutineScope.(PeerStream, AudioFormat) -> StreamFactory) {
        val session = component.getConnectionManager()
        val name = session.getRemoteName()
        val receiving = kind == StreamKind.RECEIVER
        val peer = "${if (receiving) "from" else "to"} $name"
        val format = DecoderDefaults().format
        val pipeline = StreamPipeline(StreamEngine(EngineConnection(component)))
        pipeline.run(
            SessionArgs(kind, format),
            StreamConfig(if (receiving) StreamConfig.OUTPUT_ID else StreamConfig.INPUT_ID, "System default", NoSource, if (receiving) Headers.Output else Headers.Input, 98),
            { stream ->
                Logger.info("${stream.name.value} $peer started")
                // open runs with this scope as receiver, so what it launches, such as the output
                // collector and the player, is a child here. cancelChildren ends those children
                // once the launcher returns; without it, coroutineScope would keep waiting for
                // them.
                coroutineScope {
                    val request = StreamRequest(DefaultOptions, StreamKey(StreamId(stream.spec.id)), name, null)
                    // StreamOperation(1) asks for one payload first. The launcher is invoked with
                    // null.
                    StreamLauncher(pipeline, request, StreamOperation(1), StreamFactorySource(Either.Right(open(stream, format))))(null)
                    coroutineContext.cancelChildren()
                }
                // Cancels the stream's connection once the launcher has returned.
                stream.connection.cancel()
            },
            { Logger.info("${it.name.value} $peer stopped") },
        )
    }
}

/** The newest connection with the peer that [component], the app's, keeps; null when none is open. */
fun newestConnection(component: ScopedComponent): Connection? =
    (component as? AppComponent)?.createConnectionHandler()?.registry?.connections?.value?.lastOrNull()

/** The output of a stream that sends audio to the peer: what is played to it goes through [gateway] as the packets of [stream]. */
class PacketOutput(private val gateway: NetworkGateway, private val stream: String) : PlaybackLine {
    // runBlocking holds the writing thread until the packet call returns. Reading the remaining
    // bytes moves pcm's position to its limit.
    override fun write(pcm: ByteBuffer) = runBlocking { gateway.packet(stream, ByteArray(pcm.remaining()).also { pcm.get(it) }) }

    // Closing does nothing, and the gateway stays open.
    override fun close() = Unit
}
