/*
 * Runs an embedded server on a loopback port the OS picks, and checks that HttpEngine carries real
 * requests to it and keeps one endpoint per host, port and scheme. Each test gets its own server
 * and engine. stop closes the engine before stopping the server.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Url
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertSame
import kotlinx.coroutines.runBlocking

class HttpEngineTest {
    private val server = embeddedServer(ServerEngine, port = 0, host = "127.0.0.1") {
        routing { post("/echo") { call.respondText("got " + call.receiveText()) } }
    }.start()
    /**
     * Port 0 was requested, so the real port is read back from the first resolved connector.
     */
    private val port = runBlocking { server.engine.resolvedConnectors().first().port }
    private val engine = HttpEngine(CIOEngineConfig())

    @AfterTest
    fun stop() {
        engine.close()
        server.stop(0, 1000)
    }

    @Test
    fun `the client engine sends a request to a loopback server and returns its response`() = runBlocking {
        val client = HttpClient(engine)
        // Two rounds show that one client and engine serve a second request after the first.
        repeat(2) { i ->
            val response = client.post("http://127.0.0.1:$port/echo") { setBody("hello $i") }
            assertEquals(200, response.status.value)
            // The response body is read as UTF-8 text and must echo what was sent.
            assertEquals("got hello $i", SourceOpener.openSource(response, Charsets.UTF_8))
        }
    }

    @Test
    fun `one endpoint per host, port and scheme`() {
        val first = engine.openRequest(Url("http://127.0.0.1:$port/a"))
        // Requests that differ only in path and query share one endpoint.
        assertSame(first, engine.openRequest(Url("http://127.0.0.1:$port/b?c=d")))
        assertNotSame(first, engine.openRequest(Url("http://127.0.0.1:${port + 1}/a")))
        // A different port or a different scheme gets its own endpoint.
        assertNotSame(first, engine.openRequest(Url("https://127.0.0.1:$port/a")))
        // An endpoint that ends drops out, so the next lookup builds a new one.
        first.job.cancel()
        assertNotSame(first, engine.openRequest(Url("http://127.0.0.1:$port/a")))
    }
}
