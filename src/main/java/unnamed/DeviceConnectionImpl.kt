/*
 * Holds one phone connection's parts and the scopes, channels and flows its tasks share.
 * playerScope's job is a child of core, so cancelling scope in close also ends the player's tasks.
 * close writes the final state to the shared holder before it cancels.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job

/**
 * A connection with a phone that plays the audio it sends: its parts, as AppComponent2 builds them,
 * the lines exchanged with the phone ([incoming], [outgoing]) and its state, as the connection
 * reports it. Its tasks run in [scope] (the player's in [playerScope]); [close] ends them all.
 */
class DeviceConnectionImpl(
    val registry: ComponentRegistry,
    private val events: SessionEvents,
    val timerState: TimerState,
    private val devices: DeviceCache,
    val presenceListeners: Set<PresenceListener>,
    val timerListeners: Set<TimerListener>,
    val plugins: Set<ComponentPlugin>,
    val audioPipeline: AudioPipeline,
    private val transportWatcher: TransportWatcher,
    private val stateHolder: StateHolder,
    private val notifications: NotificationPresenter,
    val receiverManager: ReceiverManager,
    private val presence: PresenceTracker,
    val connectionStarter: ConnectionStarter,
) {
    /**
     * The SupervisorJob keeps one failing task from cancelling its siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val core: Job get() = scope.coroutineContext.job
    /**
     * As a child of core, a failing player task leaves core running, but cancelling core cancels
     * it.
     */
    val playerScope = CoroutineScope(scope.coroutineContext + SupervisorJob(core))
    val playerConfig: AudioPipeline get() = audioPipeline
    val stateFlow: MutableStateFlow<Any?> get() = stateHolder.current
    /**
     * Unlimited buffers, so send never suspends; lines wait until they are read.
     */
    val incoming = Channel<String>(Channel.UNLIMITED)
    val outgoing = Channel<String>(Channel.UNLIMITED)
    val outputVolume = MutableStateFlow(1f)
    val player = CompletableDeferred<ReceiverPlayer>()

    /** Reports [state] and ends the connection's tasks, unless it has ended already. */
    fun close(state: Any?) {
        // A second close does nothing, so the first state stays reported.
        if (!core.isActive) return
        stateFlow.value = state
        scope.cancel()
    }
}
