/*
 * Client engine that keeps one shared endpoint per proxy-or-target host, port and scheme. It
 * creates endpoints on demand in a concurrent map, and each endpoint gets a callback that removes
 * its own entry. Construction builds a selector and connection factory, then a supervisor job
 * under the parent job, which is the context every endpoint runs in. It also launches
 * SelectorCloser with that job and the selector. execute looks up an endpoint per request and
 * repeats the lookup when sending hits a closed channel; close cancels each live endpoint's job
 * and completes the supervisor job.
 */
package unnamed

import io.ktor.client.engine.ClientEngineClosedException
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineCapability
import io.ktor.client.engine.callContext
import io.ktor.client.engine.ProxyConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.plugins.HttpTimeoutCapability
import io.ktor.client.plugins.sse.SSECapability
import io.ktor.client.plugins.websocket.WebSocketCapability
import io.ktor.client.plugins.websocket.WebSocketExtensionsCapability
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.client.request.UnixSocketCapability
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.network.selector.SelectorManager
import io.ktor.util.collections.ConcurrentMap
import io.ktor.utils.io.InternalAPI
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HttpEngine(override val config: CIOEngineConfig) : HttpClientEngineBase("ktor-cio") {
    override val supportedCapabilities: Set<HttpClientEngineCapability<*>> = setOf(
        HttpTimeoutCapability,
        WebSocketCapability,
        WebSocketExtensionsCapability,
        SSECapability,
        UnixSocketCapability
    )
    /**
     * Entries are added by openRequest and removed only by the callback built in createRequest.
     */
    val activeRequests: ConcurrentMap<String, ClientEndpoint> = ConcurrentMap()
    val transport: ConnectionFactory
    val requestsContext: CoroutineContext
    val engineContext: CoroutineContext

    init {
        val selector = SelectorManager(dispatcher)
        transport = ConnectionFactory(selector, config.maxConnectionsCount)
        val parentContext = super.coroutineContext
        val parentJob = parentContext[Job]
        // SupervisorJob keeps one failing child from cancelling its siblings; the empty handler
        // swallows uncaught child exceptions.
        val combined = SupervisorJob(parentJob) + CoroutineExceptionHandler { _, _ -> }
        requestsContext = combined
        // The supervisor job replaces the parent's Job element in this context.
        engineContext = parentContext + combined
        val requestJob = combined[Job]!!
        // ATOMIC start keeps the coroutine from being cancelled before it begins, even if the
        // parent is already cancelled.
        GlobalScope.launch(parentContext, CoroutineStart.ATOMIC, SelectorCloser(requestJob, selector))
    }

    /**
     * Coroutines started from the engine run under the supervisor job, not the base class's job.
     */
    override val coroutineContext: CoroutineContext
        get() = this.engineContext

    @OptIn(InternalAPI::class)
    override suspend fun execute(data: HttpRequestData): HttpResponseData {
        // Read from the calling coroutine and handed to the endpoint for this request.
        val callContext = callContext()
        // When an endpoint's channel closes mid-send, a new lookup is tried while the engine is
        // active. Once it stops, ClientEngineClosedException is thrown.
        while (engineContext.isActive) {
            // requests that ask for a Unix socket are rejected
            if (data.getCapabilityOrNull(UnixSocketCapability) != null) {
                throw ClassCastException()
            }
            val endpoint = openRequest(data.url)
            try {
                return endpoint.execute(data, callContext)
            } catch (cause: ClosedSendChannelException) {
                // Loops back to openRequest, which creates a new endpoint if the closed one has
                // already removed its key.
                continue
            } finally {
                // Cancels the endpoint just used once the engine is no longer active.
                if (!engineContext.isActive) {
                    endpoint.job.cancel(null as CancellationException?)
                }
            }
        }
        throw ClientEngineClosedException()
    }

    /**
     * Chooses at most one proxy from the default ProxySelector and returns the endpoint for the
     * resulting key, creating one only when the key is absent.
     */
    fun openRequest(url: Url): ClientEndpoint {
        val proxySettings: ProxyConfig? = null
        val scheme = url.protocol
        // A URL that java.net.URI rejects skips proxy selection and connects directly to the
        // target.
        val uri = try {
            URI(url.toString())
        } catch (e: URISyntaxException) {
            null
        }
        var proxy: Proxy? = null
        if (uri != null) {
            val selectedProxy = ProxySelector.getDefault().select(uri)
            if (selectedProxy.isNotEmpty()) {
                // Only the first proxy in the selector's list is used.
                proxy = selectedProxy.first()
                // a lone DIRECT entry means no proxy
                if (selectedProxy.size == 1 && proxy.type() == Proxy.Type.DIRECT) {
                    proxy = null
                }
            }
        }
        val proxyHost: String
        val proxyPort: Int
        if (proxy != null) {
            val address = proxy.address()
            val inetSocketAddress = address as? InetSocketAddress
            // If the proxy address is not an InetSocketAddress, the host becomes an empty string
            // and the port 0.
            proxyHost = inetSocketAddress?.hostName ?: inetSocketAddress?.address?.hostName ?: ""
            proxyPort = inetSocketAddress?.port ?: 0
        } else {
            proxyHost = url.host
            proxyPort = url.port
        }
        // Requests through the same proxy share a key even for different targets, because the
        // target host is only used when no proxy applies.
        val key = "$proxyHost:$proxyPort:$scheme:null"
        val proxyFinal = proxy
        return activeRequests.computeIfAbsent(key) {
            createRequest(scheme, proxyHost, proxyPort, proxyFinal, this, proxySettings, key)
        }
    }

    private fun createRequest(
        scheme: URLProtocol, host: String, port: Int, proxy: Proxy?, engine: HttpEngine, proxySettings: ProxyConfig?, key: String
    ): ClientEndpoint {
        // TLS depends only on the scheme name: https and wss are secure, and every other scheme,
        // ws included, is plain.
        val isHttps = scheme.name == "https" || scheme.name == "wss"
        return ClientEndpoint(host, port, proxy, isHttps, engine.config, engine.transport, engine.engineContext) {
            removeRequest(engine, key)
        }
    }

    private fun removeRequest(engine: HttpEngine, key: String) {
        engine.activeRequests.remove(key)
    }

    /**
     * Base close runs first; completing the supervisor job lets it finish once its children are
     * done.
     */
    override fun close() {
        super.close()
        for (entry in this.activeRequests.entries) {
            entry.value.job.cancel(null as CancellationException?)
        }
        (this.requestsContext[Job] as CompletableJob).complete()
    }
}
