package unnamed

import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

class HttpEngine(val config: ConfigHolder) : AudioEndpoint() {
    val knownKeys: Set<CacheProperty<*>> = setOf(
        TimeoutSupport,
        WebSocketSupport,
        WebSocketExtensionSupport,
        EventStreamSupport,
        UnixSocketSupport
    )
    val activeRequests: ConcurrentCache<String, SessionHandler> = ConcurrentCache()
    val transport: TimestampStore
    val requestsContext: CoroutineContext
    val engineContext: CoroutineContext

    init {
        val selector = SocketSelector(dispatcher)
        transport = TimestampStore(selector, config.connectionLimit)
        val parentContext = baseContext
        val parentJob = parentContext[JobKey]
        // All request jobs hang under this one job, so completing or cancelling it reaches every
        // request together.
        val combined = ChildWork(parentJob) + SilentErrorHandler()
        requestsContext = combined
        engineContext = parentContext + combined
        val requestJob = combined[JobKey]
        launchTask(3, parentContext, StartMode.ATOMIC, SelectorCloser(requestJob, selector, null))
    }

    override fun getContext(): CoroutineContext {
        return this.engineContext
    }

    suspend fun sendRequest(data: RequestData): Any? {
        val callContext = (kotlin.coroutines.coroutineContext[CallContextElement.Key] as CallContextElement).callContext
        // When an endpoint's channel closes mid-send, a new lookup is tried while the engine is
        // active. Once it stops, EngineClosedException is thrown.
        while (engineContext.isActive) {
            // requests that ask for a Unix socket are rejected
            if (data.capability(UnixSocketSupport) != null) {
                throw ClassCastException()
            }
            val endpoint = openRequest(data.url)
            try {
                return endpoint.execute(data, callContext)
            } catch (cause: SendChannelClosedException) {
                continue
            } finally {
                // If the engine stopped during the call, the endpoint's job is cancelled so it
                // does not outlive the engine.
                if (!engineContext.isActive) {
                    endpoint.job.cancel(null as CancellationException?)
                }
            }
        }
        throw EngineClosedException()
    }

    fun openRequest(url: RequestUrl): SessionHandler {
        // Always null here, so handlers are created without proxy settings.
        val proxySettings: ProxySettings? = null
        val scheme = url.scheme
        val uri = try {
            URI(url.text)
        } catch (e: URISyntaxException) {
            null
        }
        var proxy: Proxy? = null
        if (uri != null) {
            val selectedProxy = ProxySelector.getDefault().select(uri)
            if (selectedProxy.isNotEmpty()) {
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
            // A proxy address that is not an InetSocketAddress yields host "" and port 0.
            proxyHost = inetSocketAddress?.hostName ?: inetSocketAddress?.address?.hostName ?: ""
            proxyPort = inetSocketAddress?.port ?: 0
        } else {
            proxyHost = url.host
            proxyPort = url.port
        }
        // With a proxy, every target reached through it shares one entry. The trailing "null" is
        // constant.
        val key = "$proxyHost:$proxyPort:$scheme:null"
        val proxyFinal = proxy
        // The handler already stored under the key is reused, so there is one handler per host,
        // port and scheme.
        return activeRequests.computeIfAbsent(key) {
            createRequest(scheme, proxyHost, proxyPort, proxyFinal, this, proxySettings, key)
        }
    }

    private fun createRequest(
        scheme: UrlScheme, host: String, port: Int, proxy: Proxy?, engine: HttpEngine, proxySettings: ProxySettings?, key: String
    ): SessionHandler {
        // wss is treated as secure, the same as https.
        val isHttps = scheme.name == "https" || scheme.name == "wss"
        return SessionHandler(host, port, proxy, isHttps, engine.config, engine.transport, engine.engineContext) {
            // The handler drops its own cache entry when it ends, so the next lookup builds a new
            // one.
            removeRequest(engine, key)
        }
    }

    private fun removeRequest(engine: HttpEngine, key: String) {
        engine.activeRequests.map.remove(key)
    }

    /**
     * Endpoint jobs are cancelled before the shared request job is completed.
     */
    override fun close() {
        super.close()
        for (entry in this.activeRequests.map.entries) {
            entry.value.job.cancel(null as CancellationException?)
        }
        (this.requestsContext[JobKey] as CompletableWork).complete(Unit)
    }
}
