/*
 * Runs an embedded Ktor server on ServerEngine and sends it hand-written HTTP over loopback
 * sockets. The tests cover duplicate Host headers, Expect with an interim 100 Continue or a 417,
 * and HTTP/1.0 requests. The single echo route answers "got " plus the body, so a response ending
 * in "got hi" proves the handler ran. The same file also checks how BlockingExecutor runs a
 * callable supplied through the shared ExecutorRegistry and which of its failures it converts.
 */
package unnamed

import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.net.InetAddress
import java.net.Socket
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class ServerEngineTest {
    /**
     * Port 0 lets the system pick a free port. The real port is read from the engine's first
     * resolved connector below.
     */
    private val server = embeddedServer(ServerEngine, port = 0, host = "127.0.0.1") {
        routing { post("/echo") { call.respondText("got " + call.receiveText()) } }
    }.start()
    /**
     * resolvedConnectors suspends, so runBlocking waits for it while the test class is being
     * constructed. Every test connects to this port.
     */
    private val port = runBlocking { server.engine.resolvedConnectors().first().port }

    @AfterTest
    fun stop() = server.stop(0, 1000)

    @Test
    fun `a request with two Host headers gets 400`() {
        // Raw bytes let the request repeat Host, which an ordinary client would not do.
        // Connection: close makes the server end the stream, so readBytes can return.
        val head = "POST /echo HTTP/1.1\r\nHost: a\r\nHost: b\r\nContent-Length: 2\r\nConnection: close\r\n\r\nhi"
        assertTrue(exchange(head).startsWith("HTTP/1.1 400"))
        val single = "POST /echo HTTP/1.1\r\nHost: a\r\nContent-Length: 2\r\nConnection: close\r\n\r\nhi"
        assertTrue(exchange(single).endsWith("got hi"))
        // An HTTP/1.0 request with no Host header at all still reaches the handler.
        assertTrue(exchange("POST /echo HTTP/1.0\r\nContent-Length: 2\r\n\r\nhi").endsWith("got hi"))
    }

    @Test
    fun `Expect 100-continue gets an interim 100 before the body is sent`() {
        Socket(InetAddress.getLoopbackAddress(), port).use { socket ->
            socket.soTimeout = 10_000
            val out = socket.getOutputStream()
            // The body is held back until the interim response has been read, which shows that the
            // server sends 100 Continue before it waits for the body.
            out.write("POST /echo HTTP/1.1\r\nHost: a\r\nExpect: 100-Continue\r\nContent-Length: 2\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
            val interim = readHead(socket)
            assertEquals("HTTP/1.1 100 Continue", interim.trim())
            out.write("hi".toByteArray())
            out.flush()
            // readBytes reads to the end of the stream, and the Connection: close header on the
            // request is what ends it.
            val rest = socket.getInputStream().readBytes().decodeToString()
            assertTrue(rest.startsWith("HTTP/1.1 200") && rest.endsWith("got hi"), rest)
        }
    }

    @Test
    fun `an unknown expectation gets 417 and the handler never runs`() {
        // An unknown Expect value on an HTTP/1.1 request with a body is answered with 417. The
        // missing "got" shows that the route never ran.
        val head = "POST /echo HTTP/1.1\r\nHost: a\r\nExpect: something\r\nContent-Length: 2\r\nConnection: close\r\n\r\nhi"
        val response = exchange(head)
        assertTrue(response.startsWith("HTTP/1.1 417"), response)
        assertTrue("got" !in response)
    }

    @Test
    fun `an expectation without a body or on HTTP 1_0 is passed through`() {
        // With Content-Length 0 there is no body to wait for, so an unknown expectation still gets
        // 200 from the route.
        val empty = "POST /echo HTTP/1.1\r\nHost: a\r\nExpect: something\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
        assertTrue(exchange(empty).startsWith("HTTP/1.1 200"))
        // On HTTP/1.0 the same Expect header is passed through and the body is echoed.
        val old = "POST /echo HTTP/1.0\r\nHost: a\r\nExpect: something\r\nContent-Length: 2\r\n\r\nhi"
        assertTrue(exchange(old).endsWith("got hi"))
    }

    /**
     * Writes the whole request at once and reads until the server closes the connection. The
     * 10-second timeout turns a hung server into a failed test instead of a blocked one.
     */
    private fun exchange(request: String): String = Socket(InetAddress.getLoopbackAddress(), port).use { socket ->
        socket.soTimeout = 10_000
        socket.getOutputStream().apply { write(request.toByteArray()); flush() }
        socket.getInputStream().readBytes().decodeToString()
    }

    private fun readHead(socket: Socket): String {
        val text = StringBuilder()
        val input = socket.getInputStream()
        // Reads one byte at a time so that nothing after the blank line ending the head is
        // consumed. The final response is read later from the same stream.
        while (!text.endsWith("\r\n\r\n")) text.append(input.read().toChar())
        return text.toString()
    }
}

class BlockingExecutorTest {
    /**
     * process throws the given failure, or does nothing when it is null. finish counts its own
     * calls, so the test can see on which paths the executor finished the call.
     */
    private class Call(private val failure: Throwable?) : SyncCallable {
        var finished = 0
        override fun process(request: RequestContext, response: ResponseContext) { failure?.let { throw it } }
        override fun finish(): Any? = "done ${++finished}"
    }

    private val request = RequestContext(1, PayloadType.Payload, 1, io.rsocket.kotlin.payload.Payload.Empty, true)
    private val response = object : ResponseContext {}

    private fun run(call: Call): Result<Any?> {
        // The registry's factory is shared state, so each run replaces it to make the executor
        // build this call.
        ExecutorRegistry.instance.factory = { call }
        return runCatching { BlockingExecutor().execute(request, response) }
    }

    @Test
    fun `the executor gives the callable's result and turns its failures into BlockingExecutionException, finishing it on each handled path`() {
        val ok = Call(null)
        assertEquals("done 1", run(ok).getOrThrow())

        val processing = Call(ProcessingException("bad body"))
        // A ProcessingException is turned into a BlockingExecutionException that keeps its message
        // but not its cause.
        val carried = run(processing).exceptionOrNull() as BlockingExecutionException
        assertEquals("bad body", carried.message)
        assertEquals(null, carried.cause, "only the message carries over")

        val io = java.io.IOException("reset")
        // Any other IOException is wrapped, with the original kept as the cause.
        val wrapped = run(Call(io)).exceptionOrNull() as BlockingExecutionException
        assertEquals(io, wrapped.cause)

        val own = BlockingExecutionException("own")
        val other = IllegalStateException("other")
        val unhandled = Call(other)
        assertEquals(own, run(Call(own)).exceptionOrNull())
        assertEquals(other, run(unhandled).exceptionOrNull(), "anything else leaves unchanged")
        // The successful call and the ProcessingException call were each finished once. The call
        // that threw IllegalStateException was never finished.
        assertEquals(listOf(1, 1, 0), listOf(ok.finished, processing.finished, unhandled.finished))
    }
}
