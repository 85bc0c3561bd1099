/*
 * Sends each connect request to the primary or legacy connector by its type, and records the
 * returned address with the requested peer name in a shared state flow until that connection's job
 * completes. A settings-based request first waits for the dispatcher's first settings value and
 * turns a discovery target into a concrete one. If that primary attempt fails, it retries the same
 * target and options through the legacy connector.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Routes a connect request to the primary or legacy connector. A settings-based request
 * resolves its target from the current settings and falls back to a legacy connection
 * when the first attempt fails.
 */
class ConnectRetrier(
    private val dispatcher: Dispatcher,
    private val primaryConnector: PrimaryConnector,
    private val legacyConnector: LegacyConnector,
) {
    /** The peers connected through this now: each open connection's address, with the name its peer announced (null: none). */
    val connected = MutableStateFlow<List<Pair<String, String?>>>(emptyList())

    suspend fun connect(request: ConnectRequest): ConnectResult = route(request).also { result ->
        val peer = result.address to request.options.options.peerName
        connected.update { it + peer }
        // Removing with minus drops only the first equal pair, so two connections with the same
        // address and name each remove one entry.
        result.job.invokeOnCompletion { connected.update { it - peer } }
    }

    private suspend fun route(request: ConnectRequest): ConnectResult {
        return when (request) {
            is LegacyRequest -> legacyConnector.connect(request)
            is PrimaryRequest -> primaryConnector.connect(request)
            is SettingsRequest -> {
                // Suspends until the query flow emits once; later settings updates are not seen by
                // this attempt.
                val job = dispatcher.query(SettingsFetch(::getSettings)).first()
                val settingsRequest = request
                val target = settingsRequest.target
                // The port only matters for a discovery target, since an explicit connect target
                // keeps its own port.
                val port = when (job.source) {
                    SettingsSource.WS -> Settings.DEFAULT_PORT
                    SettingsSource.HTTP -> job.port
                }
                val connectTarget = when (target) {
                    is ConnectTarget -> target
                    is DiscoveryTarget -> ConnectTarget(target.address, port)
                }
                val primaryRequest = PrimaryRequest(connectTarget, null, true, settingsRequest.options)
                Logger.log("Attempting to connect via ${connectTarget.describe()}", null)
                try {
                    primaryConnector.connect(primaryRequest)
                } catch (e: Exception) {
                    // Catching Exception also catches cancellation, so this rethrows if the
                    // coroutine was cancelled instead of starting a legacy attempt.
                    coroutineContext.ensureActive()
                    Logger.log("First attempt failed", e)
                    legacyFallback(primaryRequest, job.legacyPort)
                }
            }
        }
    }

    private suspend fun legacyFallback(primary: PrimaryRequest, legacyPort: Int): ConnectResult {
        Logger.log("Attempting a legacy connection via ${primary.target.describe()}", null)
        val target = primary.target
        val legacyRequest = LegacyRequest(target, primary.options)
        return legacyConnector.connect(legacyRequest)
    }

    private companion object {
        fun getSettings(job: Job): Settings = job.settings
    }
}
