/*
 * Runs the announcer beside a loop that switches between listening for answers and holding one
 * connection. Each round makes a fresh discoverer and listening job, takes the first answer not
 * yet refused and stops listening. It then builds a session for that peer and waits for
 * authorization. The refused set lives only inside run, so calling run again starts it empty.
 */
package unnamed

import java.net.InetAddress
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Lets phone-side peers find this computer and connects to one that answers, one at a time: while the
 * udpBroadcast setting is on, this computer's name is announced on [announcePort]; a peer that hears it
 * answers with its own announcement on [answerPort]. A peer saved by that name is known; any other
 * waits, up to [AUTHORIZATION_TIMEOUT], for the user to allow it ([authorizing] holds its session's
 * prompts meanwhile). An authorized peer is kept as the selected server and the app connects to its
 * address as a discovered target (the connection settings give the port), with a session of its own.
 * Once that connection ends it listens for answers again; a peer that was not authorized is not asked
 * about again while this runs.
 */
class PeerFinder(private val app: AppComponent, private val announcePort: Int = ANNOUNCE_PORT, private val answerPort: Int = ANSWER_PORT) {
    /** The authorization service of the peer that waits for the user's answer, if one does. */
    val authorizing = MutableStateFlow<AuthService?>(null)

    suspend fun run(): Unit = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
        // getLocalHost can block on name lookup, so it runs on the I/O dispatcher.
        val name = withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostName }
        // The announcer is a child of this scope and lasts as long as run; it is given the
        // settings and the name.
        launch { UdpBroadcastSwitch(settings, announcePort, name).run() }
        // Peers whose authorization timed out or was refused; every later round removes them from
        // the answers.
        val refused = mutableSetOf<DiscoveryTarget>()
        while (true) {
            val discoverer = ServiceDiscoverer(answerPort)
            // A child of run's job, so cancelling it ends this round's listening and leaves the
            // rest of run running.
            val listening = Job(coroutineContext.job)
            LoggingServiceDiscoverer(DiscoveryTarget(ANY_ADDRESS), discoverer, CoroutineScope(coroutineContext + listening)).run()
            // found maps targets to names, and the first non-empty map left after removing refused
            // picks the peer; for example, with {A: "desk", B: "lap"} and A refused, B is taken.
            val (peer, peerName) = discoverer.found.map { it - refused }.first { it.isNotEmpty() }.entries.first()
            // cancelAndJoin waits until listening has really stopped before the session is built.
            listening.cancelAndJoin()
            // The session gets its own job under run's job, so it outlives this round's listening
            // but ends with run.
            val sessions = AudioConnectComponent(app, ClientPeer(coroutineContext + Job(coroutineContext.job)), settings, ComponentOptions(peerName), EventLog())
            val session = sessions.getConnectionManager()
            // Published only while the lookup waits, so the prompt can be shown; it is cleared
            // once the lookup returns or times out.
            authorizing.value = session.authService
            // withTimeoutOrNull turns a lookup still pending after AUTHORIZATION_TIMEOUT into
            // null, which counts as a refusal.
            val device = withTimeoutOrNull(AUTHORIZATION_TIMEOUT) { session.lookupDevice(peerName, authorize = true) }
            authorizing.value = null
            if (device == null) {
                Logger.log("$peerName at ${peer.address} was not authorized", null)
                refused += peer
                continue
            }
            // The peer becomes the selected server, which the main screen shows and connects to.
            settings.update { s -> s.copy(servers = s.servers.filter { it.address != peer.address }.map { it.copy(selected = false) } + SavedServer(peerName, peer.address, true)) }
            try {
                // Joining the connection's job holds the loop until that connection ends, so only
                // one peer is connected at a time.
                when (val result = app.createConnectRetrier().connect(SettingsRequest(peer, sessions))) {
                    is ConnectResult.Primary -> result.connection.session.coroutineContext.job.join()
                    is ConnectResult.Legacy -> result.connection.coroutineContext.job.join()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling run still stops the loop; any other
                // failure is logged, the peer is not added to refused, and listening starts again.
                if (e is CancellationException) throw e
                Logger.error("Connection to $peerName at ${peer.address} failed", e)
            }
        }
    }

    companion object {
        const val ANNOUNCE_PORT = 59200
        const val ANSWER_PORT = 59201
        private const val ANY_ADDRESS = "0.0.0.0"
    }
}
