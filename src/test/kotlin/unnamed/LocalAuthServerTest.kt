/*
 * Starts the sign-in callback server on loopback ports and talks raw HTTP/1.1 to it over a plain
 * socket. LocalAuthServerCoroutine takes a port, a PortRange and four callbacks: start result,
 * error, cancel and code. Tests pass no-op lambdas for the callbacks they ignore.
 * ServerStartCoroutine walks a PortRange in order and reports a single Outcome. Running servers
 * live in a job launched on Dispatchers.IO and end when that job is cancelled.
 */
package unnamed

import java.net.BindException
import java.net.ConnectException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class LocalAuthServerTest {
    private val loopback = InetAddress.getLoopbackAddress()

    /**
     * Binds on loopback, closes the socket at once and returns its number.
     */
    private fun freePort() = ServerSocket(0, 1, loopback).use { it.localPort }

    private fun get(port: Int, target: String): String = Socket(loopback, port).use { socket ->
        socket.soTimeout = 10_000
        // Connection: close makes the server end the stream, so readBytes returns. The ten-second
        // read timeout stops a silent server from hanging the test.
        socket.getOutputStream().write("GET $target HTTP/1.1\r\nHost: 127.0.0.1:$port\r\nConnection: close\r\n\r\n".toByteArray())
        socket.getInputStream().readBytes().decodeToString()
    }

    @Test
    fun `the callback server reports its port, answers the redirect and stops with its job`() = runBlocking<Unit> {
        val port = freePort()
        val reported = CompletableDeferred<Outcome>()
        val job = launch(Dispatchers.IO) {
            // coroutineScope runs the server inside this job, so cancelling the job stops it.
            coroutineScope(LocalAuthServerCoroutine(port, PortRange(listOf(port)), { reported.complete(it) }, {}, {}, {}))
        }
        // Once the server listens, the start callback receives Success carrying the bound port.
        assertEquals(Success(port), withTimeout(10_000) { reported.await() })
        assertTrue(get(port, "/callback?code=abc").startsWith("HTTP/1.1 200"))
        job.cancelAndJoin()
        // After cancelAndJoin nothing listens on the port, so the connection is refused.
        assertFailsWith<ConnectException> { Socket(loopback, port).close() }
    }

    @Test
    fun `a taken port fails the start with the bind error`() {
        ServerSocket(0, 1, loopback).use { taken ->
            var reported: Outcome? = null
            assertFailsWith<BindException> {
                // The BindException escapes from the start itself, and the start callback is never
                // called.
                runBlocking {
                    coroutineScope(LocalAuthServerCoroutine(taken.localPort, PortRange(listOf(taken.localPort)), { reported = it }, {}, {}, {}))
                }
            }
            assertEquals(null, reported)
        }
    }

    @Test
    fun `an error redirect or one without a code is reported, a denied one counts as cancelled, a code is passed on`() = runBlocking<Unit> {
        val port = freePort()
        val started = CompletableDeferred<Unit>()
        val errors = mutableListOf<Throwable>()
        var cancels = 0
        val codes = mutableListOf<String>()
        val job = launch(Dispatchers.IO) {
            coroutineScope(LocalAuthServerCoroutine(port, PortRange(listOf(port)), { started.complete(Unit) }, { errors += it }, { cancels++ }, { codes += it }))
        }
        withTimeout(10_000) { started.await() }
        // An error other than access_denied gets a 400 reply and goes to the error callback along
        // with its description.
        assertTrue(get(port, "/?error=server_error&error_description=down").startsWith("HTTP/1.1 400"))
        // access_denied gets a 200 reply and counts as a cancel, not an error.
        assertTrue(get(port, "/?error=access_denied").startsWith("HTTP/1.1 200"))
        // A redirect with neither a code nor an error gets a 400 reply and is also reported as an
        // error.
        assertTrue(get(port, "/").startsWith("HTTP/1.1 400"))
        assertTrue(get(port, "/?code=c1").startsWith("HTTP/1.1 200"))
        job.cancelAndJoin()
        // Errors arrive in request order, with the description in brackets.
        assertEquals(listOf("Sign-in failed: server_error (down)", "Sign-in failed: the answer has no code"), errors.map { it.message })
        assertEquals(listOf("c1"), codes)
        assertEquals(1, cancels)
    }

    @Test
    fun `the port loop stops at the first port that starts`() = runBlocking<Unit> {
        ServerSocket(0, 1, loopback).use { taken ->
            val free = freePort()
            val results = mutableListOf<Outcome>()
            val started = CompletableDeferred<Unit>()
            // The taken port comes first, then two free ones. The loop must skip the taken port
            // and stop at free without trying the third.
            val ports = PortRange(listOf(taken.localPort, free, freePort()))
            val job = launch(Dispatchers.IO) {
                ServerStartCoroutine(ports, { results += it; started.complete(Unit) }, {}, {}, {}).run()
            }
            withTimeout(10_000) { started.await() }
            assertTrue(get(free, "/callback?code=abc").startsWith("HTTP/1.1 200"))
            job.cancelAndJoin()
            // Exactly one Outcome is reported, for the port that started.
            assertEquals(listOf<Outcome>(Success(free)), results)
        }
    }

    @Test
    fun `with every port taken the port loop reports the last error`() = runBlocking<Unit> {
        ServerSocket(0, 1, loopback).use { taken ->
            var result: Outcome? = null
            // The first port is out of range, so only the last attempt fails with a bind error.
            ServerStartCoroutine(PortRange(listOf(70_000, taken.localPort)), { result = it }, {}, {}, {}).run()
            // The Failure wraps an ErrorResult, whose error is the BindException from the last
            // port tried.
            assertIs<BindException>(assertIs<ErrorResult>(assertIs<Failure>(result).error).error)
        }
    }
}
