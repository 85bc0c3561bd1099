package unnamed

import arrow.core.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The audio-stream handler's way back to the component, for what it needs after it is built: the
 * session of the newest connection with the peer, and the streams it runs on that session.
 */
class StreamHandlerCallback(private val component: ScopedComponent) {
    fun session(): AudioConnectComponent? = newestSession(component)

    /**
     * Starts a stream of [component]'s session that receives the peer's audio: its launcher plays [input]
     * to the chosen output, following each new choice, until the input ends; the job's cancel stops it.
     */
    fun startStream(component: AudioConnectComponent, input: CaptureLine): Job {
        val session = component.getConnectionManager()
        return session.launch {
            val peer = session.getRemoteName()
            val format = DecoderDefaults().format
            val pipeline = StreamPipeline(StreamEngine(EngineConnection(component)))
            pipeline.run(
                SessionArgs(StreamKind.RECEIVER, format),
                StreamConfig(StreamConfig.OUTPUT_ID, "System default", NoSource, Headers.Output, 98),
                { stream ->
                    Logger.info("${stream.name.value} from $peer started")
                    coroutineScope {
                        val output = ChannelData(session.deviceFactory.status(Headers.Output, this), DeviceCache().host, mapOf(PrintMode.Output to flowOf(format)))
                        val line = ChannelLine(output, launch { outputFlowCollector(output)(this) })
                        output.lines.first { it != null }
                        val factory = StreamFactory({ input }, { line })
                        StreamLauncher(pipeline, StreamRequest(DefaultOptions, StreamKey(StreamId(stream.spec.id)), peer, null), StreamOperation(1), StreamFactorySource(Either.Right(factory)))(null)
                        line.close()
                        coroutineContext.cancelChildren()
                    }
                    stream.connection.cancel()
                },
                { Logger.info("${it.name.value} from $peer stopped") },
            )
        }
    }
}

/** The session component of the newest connection with the peer that [component], the app's, keeps; null when none is open. */
fun newestSession(component: ScopedComponent): AudioConnectComponent? =
    (component as? AppComponent)?.createConnectionHandler()?.registry?.connections?.value?.lastOrNull()?.component
