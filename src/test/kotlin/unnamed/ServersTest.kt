/*
 * Runs the program's socket servers on loopback and talks to them with ordinary client sockets. A
 * plain TCP acceptor gives each client its own handler. A TLS accept loop presents the program's
 * own certificate and drops sockets whose handshake fails. An acceptor publishes its status to a
 * ServerManager. Each test starts its server in a coroutine, waits until it is ready, then cancels
 * or stops it and checks the sockets and the phase or status it publishes.
 */
package unnamed

import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.FileSystem
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter

class ServersTest {
    /**
     * Binds port 0 with a backlog of 1 on loopback to learn an unused port number, then releases
     * it at once so the server can bind that number.
     */
    private fun freePort() = ServerSocket(0, 1, LOOPBACK).use { it.localPort }

    /**
     * Sends one line and reads one reply line. A fresh buffered reader is enough because each
     * socket makes only one exchange.
     */
    private fun Socket.exchange(line: String): String? {
        getOutputStream().write("$line\n".toByteArray())
        return getInputStream().bufferedReader().readLine()
    }

    @Test
    fun `the TCP server serves each client with its own handler and stops cleanly`() = runBlocking<Unit> {
        withTimeout(10_000) {
            // Every accepted client gets its own run of this handler. It answers the first line
            // with "echo " in front of it.
            val handler: suspend (Socket) -> Unit = { s ->
                val line = s.getInputStream().bufferedReader().readLine()
                s.getOutputStream().write("echo $line\n".toByteArray())
                s.getInputStream().read() // holds the connection until the client or the server closes it
            }
            val server = ServerHost("127.0.0.1", handler)
            val port = freePort()
            // ServerAcceptor is itself the launched block. It runs on Dispatchers.IO because
            // accepting connections blocks the thread.
            val job = launch(Dispatchers.IO, block = ServerAcceptor(server, port))
            // Connections are opened only after the phase reaches RUNNING, so they never race the
            // server's bind.
            server.phase.state.first { it == ServerPhase.RUNNING }

            val first = Socket(LOOPBACK, port)
            val second = Socket(LOOPBACK, port)
            assertEquals("echo one", first.exchange("one"))
            assertEquals("echo two", second.exchange("two"))

            // After cancelAndJoin the phase is STOPPED, the still-open client reads end of stream
            // (-1), and new connections are refused. Cancelling therefore closed both the served
            // socket and the listening one.
            job.cancelAndJoin()
            assertEquals(ServerPhase.STOPPED, server.phase.state.value)
            assertEquals(-1, first.getInputStream().read())
            assertFailsWith<ConnectException> { Socket(LOOPBACK, port) }
        }
    }

    @Test
    fun `the TLS accept loop serves a client with the program's certificate and closes a socket whose setup fails`() = runBlocking {
        AppDirectory().use {
            // Loads the program's credentials through CertificateProvider. Their certificate is
            // the only one the client below trusts.
            val credentials = CertificateLoader(CertificateProvider(FileSystem.SYSTEM, AudioRelayConnector())).load()
            val serverSocket = ServerRef.serverSocket(credentials, "127.0.0.1", 0)
            val server = ServerRef()
            val accepted = Channel<Socket>(Channel.UNLIMITED)
            // The loop hands each socket whose setup succeeded to the callback. The channel
            // collects them so the test can tell which sockets got through.
            val loop = launch(Dispatchers.IO) { AcceptLoop(server, serverSocket, coroutineContext, { accepted.trySend(it) }).run() }

            val certificate = JcaX509CertificateConverter().getCertificate(credentials.certificate)
            val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                // An empty in-memory PKCS12 store with just this certificate added, so the
                // handshake succeeds only if the server presents it.
                init(KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("program", certificate) })
            }
            val context = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
            val client = context.socketFactory.createSocket(LOOPBACK, serverSocket.localPort) as SSLSocket
            client.startHandshake()
            assertContentEquals(certificate.encoded, client.session.peerCertificates.single().encoded)
            // The served socket arrives after its setup has finished. One byte written on it and
            // read by the client shows that the two ends are joined.
            val served = withTimeout(10_000) { accepted.receive() }
            served.getOutputStream().write(7)
            assertEquals(7, client.getInputStream().read())

            // A client that does not speak TLS fails the handshake: its socket is closed and it is not handed on.
            val plain = Socket(LOOPBACK, serverSocket.localPort)
            plain.getOutputStream().write("not a handshake\n".toByteArray())
            val input = plain.getInputStream()
            while (input.read() != -1) {
                // an alert may come before the end of the stream
            }
            // The socket that failed the handshake never reached the callback, so the channel is
            // still empty.
            assertTrue(accepted.isEmpty)

            // Stopping the ServerRef closes the socket it served. The listening socket is checked
            // as closed only after the loop has been cancelled.
            server.stop()
            assertTrue(served.isClosed)
            loop.cancelAndJoin()
            assertTrue(serverSocket.isClosed)
        }
    }

    @Test
    fun `a listening server publishes its status and a stopped status when cancelled`() = runBlocking {
        val manager = ServerManager()
        ServerSocket(0, 1, LOOPBACK).use { socket ->
            val acceptor = ServerSocketAcceptor(manager, "127.0.0.1", socket, ServerConfig("messages"), true, false)
            val job = launch { acceptor(this) }
            // statuses is a map keyed by host. The first non-empty map holds the running entry,
            // which carries the port actually bound.
            val running = manager.statusUpdates.statuses.first { it.isNotEmpty() }.getValue("127.0.0.1")
            // The config and the two boolean flags come back exactly as the acceptor was given
            // them.
            assertEquals(ServerStatus(ServerEndpoint("127.0.0.1", socket.localPort), ServerStatus.RUNNING, "messages", true, false), running)

            job.cancelAndJoin()
            // Cancelling replaces the entry with a STOPPED status whose endpoint carries only the
            // host.
            assertEquals(ServerStatus(ServerEndpoint("127.0.0.1"), ServerStatus.STOPPED), manager.statusUpdates.statuses.value["127.0.0.1"])
        }
    }

    private companion object {
        val LOOPBACK = java.net.InetAddress.getLoopbackAddress()
    }
}
