/*
 * Publishes the server over DNS-SD while the starter's state is Running. On each Running state, it
 * opens a JmDNS instance on the local address and builds the device info from the server name,
 * version 1 and the host name as id. It then uploads that info with the running port through
 * DeviceInfoUploader. The instance stays open until the state changes again.
 */
package unnamed

import java.net.InetAddress
import javax.jmdns.JmDNS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's server; the server classes do the work. While [app]'s server runs, this computer's
 * audio devices are published over DNS-SD with its name (the deviceName setting, else the host's)
 * and the server's port.
 */
open class ServerPlugin(config: ServerConfig, private val app: AppComponent? = null) : Plugin {
    override fun start(scope: CoroutineScope) {
        // Without an app, or when createLogger returns null, start returns at once and nothing is
        // published.
        val starter = app?.createLogger() ?: return
        scope.launch(Dispatchers.IO) {
            // collectLatest cancels the previous state's block when a new state arrives, which
            // runs its finally and closes that JmDNS instance, so at most one instance is open at
            // a time.
            starter.state.collectLatest { state ->
                if (state !is ServerState.Running) return@collectLatest
                val host = InetAddress.getLocalHost().hostName
                val name = app.serverName()
                val devices = DeviceCache().host.devices().map { it.name }
                val jmdns = JmDNS.create(InetAddress.getLocalHost(), host)
                try {
                    val info = DeviceInfo(name, VERSION, DeviceInfo.IdSource(ResultBox(Success(Some(DeviceId(host))))))
                    DeviceInfoUploader(host, DnsSdBroadcaster(jmdns), state.port).run(UploadState(DeviceSnapshot(devices), info))
                    // Keeps the announcement alive until collectLatest or the scope cancels this
                    // block.
                    awaitCancellation()
                } finally {
                    jmdns.close()
                }
            }
        }
    }

    private companion object {
        const val VERSION = 1
    }
}

/** This computer's name as the phone is told it, over DNS-SD and by init.getServerConfig: the deviceName setting, else the host's name. */
@Suppress("UNCHECKED_CAST")
suspend fun AppComponent.serverName(): String = Dispatcher(createSettingsDataStore() as JsonDataStore<JsonSettings>).query { it.deviceName }.first()
    ?: withContext(Dispatchers.IO) { InetAddress.getLocalHost().hostName }
