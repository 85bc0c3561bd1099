package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The audio-stream handler's way back to the component, for what it needs after it is built: the
 * session of the newest connection with the peer, and the streams it runs on that session.
 */
class StreamHandlerCallback(private val component: ScopedComponent) {
    fun session(): AudioConnectComponent? = newestSession(component)

    /** Starts a stream of [component]'s session that receives the peer's audio; it stops when the job is cancelled. */
    fun startStream(component: AudioConnectComponent): Job {
        val session = component.getConnectionManager()
        return session.launch {
            val peer = session.getRemoteName()
            StreamPipeline(StreamEngine(EngineConnection(component))).run(
                SessionArgs(StreamKind.RECEIVER, AudioStream.DEFAULT_FORMAT),
                StreamConfig(StreamConfig.OUTPUT_ID, "System default", NoSource, Headers.Output, 98),
                { Logger.info("${it.name.value} from $peer started") },
                { Logger.info("${it.name.value} from $peer stopped") },
            )
        }
    }
}

/** The session component of the newest connection with the peer that [component], the app's, keeps; null when none is open. */
fun newestSession(component: ScopedComponent): AudioConnectComponent? =
    (component as? AppComponent)?.createConnectionHandler()?.registry?.connections?.value?.lastOrNull()?.component
