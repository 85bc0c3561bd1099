package unnamed

import java.net.InetAddress
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets phone-side peers find this computer and connects to one that answers, one at a time: while the
 * udpBroadcast setting is on, this computer's name is announced on [announcePort]; a peer that hears it
 * answers with its own announcement on [answerPort], and the app connects to the peer's address as a
 * discovered target (the connection settings give the port), with a session of its own; the peer is
 * kept as the selected server. Once that connection ends it listens for answers again.
 */
class PeerFinder(private val app: AppComponent, private val announcePort: Int = ANNOUNCE_PORT, private val answerPort: Int = ANSWER_PORT) {
    suspend fun run(): Unit = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
        val name = withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostName }
        launch { UdpBroadcastSwitch(settings, announcePort, name).run() }
        while (true) {
            val discoverer = ServiceDiscoverer(answerPort)
            val listening = Job(coroutineContext.job)
            ServiceDiscoverer2(DiscoveryTarget(ANY_ADDRESS), discoverer, CoroutineScope(coroutineContext + listening)).run()
            val (peer, peerName) = discoverer.found.first { it.isNotEmpty() }.entries.first()
            listening.cancelAndJoin()
            // The peer becomes the selected server, which the main screen shows and connects to.
            settings.update { s -> s.copy(servers = s.servers.filter { it.address != peer.address }.map { it.copy(selected = false) } + SavedServer(peerName, peer.address, true)) }
            val sessions = AudioConnectComponent(app, ClientPeer(coroutineContext + Job(coroutineContext.job)), settings, ComponentOptions(peerName), EventLog())
            try {
                when (val result = app.createConnectRetrier().connect(SettingsRequest(peer, sessions))) {
                    is ConnectResult.Primary -> result.connection.session.coroutineContext.job.join()
                    is ConnectResult.Legacy -> result.connection.coroutineContext.job.join()
                }
            } catch (e: Exception) {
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
