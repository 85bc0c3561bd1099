/*
 * A Ktor engine on the CIO HTTP server. start launches a lazy serve job in the application's
 * context, blocks until every connector is bound and its port is known, then raises ServerReady.
 * serve creates one HttpServer per connector, runs each request through HeaderPhaseRunner on
 * userDispatcher, and then waits on stopRequest. stop completes stopRequest, so serve stops
 * accepting connections, and then waits for the serve job within the grace period before
 * cancelling it. stopRequest and serverJob are the state that ties start, serve and stop together.
 */
package unnamed

import io.ktor.events.Events
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.ApplicationEnvironment
import io.ktor.server.application.ApplicationStarting
import io.ktor.server.application.ServerReady
import io.ktor.server.cio.HttpServer
import io.ktor.server.cio.HttpServerSettings
import io.ktor.server.cio.backend.httpServer
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.ApplicationEngineFactory
import io.ktor.server.engine.BaseApplicationEngine
import io.ktor.server.engine.withPort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The program's HTTP/1.1 server engine: each configured connector accepts connections, and every
 * request on them runs through a [HeaderPhaseRunner] on [userDispatcher].
 */
class ServerEngine(
    environment: ApplicationEnvironment,
    monitor: Events,
    developmentMode: Boolean,
    val configuration: Configuration,
    val applicationFactory: () -> Application,
) : BaseApplicationEngine(environment, monitor, developmentMode) {

    /**
     * Adds the idle timeout to the base engine settings; serve passes it to each connector's
     * HttpServerSettings.
     */
    class Configuration : BaseApplicationEngine.Configuration() {
        /** Seconds an idle keep-alive connection stays open. */
        var connectionIdleTimeoutSeconds: Int = 45
    }

    /**
     * The factory through which Ktor builds this engine from a configure block.
     */
    companion object : ApplicationEngineFactory<ServerEngine, Configuration> {
        override fun configuration(configure: Configuration.() -> Unit) = Configuration().apply(configure)

        override fun create(
            environment: ApplicationEnvironment,
            monitor: Events,
            developmentMode: Boolean,
            configuration: Configuration,
            applicationProvider: () -> Application,
        ) = ServerEngine(environment, monitor, developmentMode, configuration, applicationProvider)
    }

    /**
     * Both dispatchers are Dispatchers.IO, so connection I/O and request handling share one pool.
     */
    val engineDispatcher = Dispatchers.IO
    val userDispatcher = Dispatchers.IO
    /**
     * A plain Job used as a one-shot signal: completing it ends serve's wait.
     */
    private val stopRequest = Job()
    /**
     * Set by start; stop returns at once while it is still null.
     */
    private var serverJob: Job? = null

    init {
        // Every call is checked for a repeated Host header before anything handles it.
        monitor.subscribe(ApplicationStarting) { application ->
            application.intercept(ApplicationCallPipeline.Setup) { taskRunnerCoroutine(this) }
        }
    }

    override fun start(wait: Boolean): ApplicationEngine {
        // applicationFactory is called here only for its parent coroutine context; the lazy start
        // lets serverJob be stored before serve begins.
        val job = CoroutineScope(applicationFactory().parentCoroutineContext + engineDispatcher)
            .launch(start = CoroutineStart.LAZY) { serve() }
        serverJob = job
        job.start()
        // Blocks the calling thread until every connector is bound, and when wait is set also
        // until the serve job ends.
        runBlocking {
            // A connector that cannot bind fails the start here.
            resolvedConnectors()
            monitor.raise(ServerReady, environment)
            if (wait) job.join()
        }
        return this
    }

    override fun stop(gracePeriodMillis: Long, timeoutMillis: Long) {
        // Completed first, so serve can stop its accept loops on its own before anything is
        // cancelled.
        stopRequest.complete()
        val job = serverJob ?: return
        runBlocking {
            // Example: stop(1000, 5000) waits up to 1000 ms for serve to end, then cancels it and
            // waits up to 4000 ms more; when the timeout is not larger than the grace period, that
            // second wait gives up at once.
            if (withTimeoutOrNull(gracePeriodMillis) { job.join() } == null) {
                job.cancel()
                withTimeoutOrNull(timeoutMillis - gracePeriodMillis) { job.join() }
            }
        }
    }

    private suspend fun CoroutineScope.serve() {
        // Filled as each server is created, so a failure partway through can cancel those already
        // started.
        val servers = ArrayList<HttpServer>()
        try {
            // Maps each connector to a copy that carries its actually bound port.
            val resolved = configuration.connectors.map { connector ->
                val settings = HttpServerSettings(
                    connector.host,
                    connector.port,
                    configuration.connectionIdleTimeoutSeconds.toLong(),
                )
                // The request handler keeps the connection's scope for HeaderPhaseRunner while its
                // work moves to userDispatcher.
                val server = httpServer(settings) { request ->
                    val scope = this
                    withContext(userDispatcher) { HeaderPhaseRunner(this@ServerEngine, request, scope).run(this) }
                }
                servers.add(server)
                // Waits until the socket is bound, so a configured port of 0 resolves to the port
                // the system chose.
                connector.withPort((server.serverSocket.await().localAddress as InetSocketAddress).port)
            }
            // Completing this releases start's wait for the connectors.
            resolvedConnectorsDeferred.complete(resolved)
        } catch (cause: Throwable) {
            // On failure every server already created is torn down, and the error reaches both
            // start and the serve job.
            servers.forEach { it.rootServerJob.cancel() }
            resolvedConnectorsDeferred.completeExceptionally(cause)
            throw cause
        }
        // Suspends until stop; cancelling the accept jobs then stops new connections, and the
        // serve job ends once the servers' remaining work under it has finished.
        stopRequest.join()
        servers.forEach { it.acceptJob.cancel() }
    }
}
