package unnamed

import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets phone-side peers find this computer and connects to each one that answers: while the
 * udpBroadcast setting is on, this computer's name is announced on [announcePort]; a peer that hears
 * it answers with its own announcement on [answerPort], and the app connects to the peer's address as
 * a discovered target (the connection settings give the port), with a session of its own.
 */
class PeerFinder(private val app: AppComponent, private val announcePort: Int = ANNOUNCE_PORT, private val answerPort: Int = ANSWER_PORT) {
    suspend fun run(): Nothing = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        val settings = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
        val name = withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostName }
        launch { UdpBroadcastSwitch(settings, announcePort, name).run() }
        val discoverer = ServiceDiscoverer(answerPort)
        ServiceDiscoverer2(DiscoveryTarget(ANY_ADDRESS), discoverer, this).run()
        val seen = mutableSetOf<DiscoveryTarget>()
        discoverer.found.collect { found ->
            for (peer in found.keys - seen) {
                seen += peer
                val sessions = AudioConnectComponent(app, ClientPeer(coroutineContext + Job(coroutineContext[Job])), settings, ComponentOptions(found[peer]), EventLog())
                launch { ConnectCoroutine2(Client(app.createConnectRetrier(), sessions), Node(peer, sessions)).execute() }
            }
        }
    }

    companion object {
        const val ANNOUNCE_PORT = 59200
        const val ANSWER_PORT = 59201
        private const val ANY_ADDRESS = "0.0.0.0"
    }
}
