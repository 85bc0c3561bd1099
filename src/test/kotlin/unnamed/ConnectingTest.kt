/*
 * Runs the connection layer against real loopback sockets. Each Peer is a ServerSocket on an
 * ephemeral port that sends a greeting line and queues the lines it reads. Tests connect through
 * ConnectionChain's retrier and check which ConnectResult comes back, what the peer reads, how
 * many connections it accepted and what the coordinator's registry holds. Every test builds its
 * own chain and store. cleanUp cancels the chain's scope, then closes the peers and the app
 * directory.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.net.ConnectException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** Connecting to a phone-side peer on loopback through ConnectRetrier, as AppComponent builds it. */
class ConnectingTest {
    /**
     * Backs the settings store and is closed in cleanUp.
     */
    private val app = AppDirectory()
    private val store = app.settingsStore()
    private val chain = ConnectionChain(Dispatcher(store))
    /**
     * The session component's ClientPeer runs in the chain scope's context, so cancelling that
     * scope in cleanUp reaches it too.
     */
    private val sessions = AudioConnectComponent(AppComponent(), ClientPeer(chain.scope.coroutineContext), Dispatcher(store), ComponentOptions(), EventLog())
    /**
     * Each Peer registers itself here, so cleanUp closes every peer even when a test fails
     * partway.
     */
    private val peers = mutableListOf<Peer>()

    @AfterTest
    fun cleanUp() {
        chain.scope.cancel()
        peers.forEach(Peer::close)
        app.close()
    }

    /** A peer on a loopback port that greets each connection with [greeting] and keeps the lines it reads. */
    private inner class Peer(private val greeting: String) : AutoCloseable {
        /**
         * Port 0 picks a free ephemeral port; binding to loopback keeps the peer unreachable from
         * other hosts.
         */
        private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        /**
         * A copy-on-write list because the accept thread adds sockets while the test thread reads
         * the count or closes them.
         */
        private val sockets = CopyOnWriteArrayList<Socket>()
        /**
         * A blocking queue hands lines from the reader threads to the test thread, which waits in
         * next.
         */
        private val lines = LinkedBlockingQueue<String>()
        val port = server.localPort
        val accepted get() = sockets.size

        init {
            peers += this
            thread(isDaemon = true) {
                while (true) {
                    // accept throws once close shuts the server socket, which ends the accept
                    // loop.
                    val socket = try { server.accept() } catch (e: IOException) { break }
                    sockets += socket
                    thread(isDaemon = true) {
                        // runCatching swallows the IOException a socket raises when
                        // dropConnections closes it.
                        runCatching {
                            // The greeting goes out first as one line, then every line read is
                            // queued until the stream ends.
                            socket.getOutputStream().write("$greeting\n".toByteArray())
                            socket.getInputStream().bufferedReader().forEachLine(lines::put)
                        }
                    }
                }
            }
        }

        /**
         * Waits at most 10 seconds and returns null on timeout, so a missing frame fails the
         * assertion instead of hanging.
         */
        fun next(): String? = lines.poll(10, SECONDS)

        /**
         * Closes only the accepted sockets, so the server keeps accepting and a reconnect can be
         * counted.
         */
        fun dropConnections() = sockets.forEach(Socket::close)

        override fun close() {
            server.close()
            dropConnections()
        }
    }

    /**
     * The greeting frame that makes a connection come back as ConnectResult.Primary.
     */
    private val hello = """{"kind":"hello","body":{"name":"Phone"}}"""

    private suspend fun connect(target: PeerTarget) = chain.retrier.connect(SettingsRequest(target, sessions))

    /**
     * Opens and closes a server socket to learn a port that is free at that moment, so a
     * connection to it is normally refused.
     */
    private fun freePort() = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }

    @Test
    fun `an explicit address and port connect the primary way, and the app's frames reach the peer`() = runBlocking {
        val peer = Peer(hello)
        // An explicit address and port give a Primary result whose key is that exact address and
        // port.
        val result = assertIs<ConnectResult.Primary>(connect(ConnectTarget("127.0.0.1", peer.port)))
        assertEquals(ConnectionKey("127.0.0.1", peer.port), result.connection.key())
        // The remote name comes from the greeting body's name field; the timeout bounds the wait
        // for the greeting to be read.
        assertEquals("Phone", withTimeout(10_000) { sessions.getConnectionManager().getRemoteName() })
        assertEquals("Phone", withTimeout(10_000) { chain.bus.messages.first() }.text("name"))

        // The coordinator is started before the gateway sends, so the frame is routed to the open
        // connection.
        chain.coordinator.start(chain.scope)
        chain.gateway.send("""{"kind":"hello.reply"}""")
        assertEquals("""{"kind":"hello.reply"}""", peer.next())
    }

    @Test
    fun `a discovered address takes the reported port from HTTP settings and the default port from WS settings`() = runBlocking {
        val peer = Peer(hello)
        // With HTTP settings, the port stored in the settings is used for the discovered address.
        store.updateData { it.copy(settings = Settings(SettingsSource.HTTP, peer.port)) }
        val result = assertIs<ConnectResult.Primary>(connect(DiscoveryTarget("127.0.0.1")))
        assertEquals(peer.port, result.connection.key().port)

        store.updateData { it.copy(settings = Settings(SettingsSource.WS, peer.port)) }
        // With WS settings the peer's port is not used, so the connect fails; the accepted count
        // staying at 1 shows the peer saw no second connection.
        assertFailsWith<IOException> { connect(DiscoveryTarget("127.0.0.1")) }
        assertEquals(1, peer.accepted)
    }

    @Test
    fun `a peer that does not greet the primary way gets the legacy connection`() = runBlocking {
        val peer = Peer("LEGACY 1")
        // A greeting other than the hello frame makes the retrier fall back to the legacy
        // connection.
        val result = assertIs<ConnectResult.Legacy>(connect(ConnectTarget("127.0.0.1", peer.port)))
        // The peer counts a connection on its accept thread, which may come after connect returns.
        withTimeout(10_000) { while (peer.accepted < 2) delay(50) }
        // One connect call leads to two connections reaching this peer.
        assertEquals(2, peer.accepted)
        // The first line the peer reads is the legacy ping.
        assertEquals(ThirdHandlerJob.PING, peer.next())
        assertEquals("LEGACY 1", withTimeout(10_000) { result.connection.handler.value.received.receive() })
        // The legacy connection is not registered with the coordinator.
        assertTrue(chain.coordinator.registry.connections.value.isEmpty())
    }

    @Test
    fun `a refused port is reported as the connection error, not a crash`() = runBlocking {
        val port = freePort()
        // Connecting directly to a refused port propagates the ConnectException to the caller.
        assertFailsWith<ConnectException> { connect(ConnectTarget("127.0.0.1", port)) }

        val saved = System.err
        val log = ByteArrayOutputStream()
        // remoteRequest reports the failure on standard error, so it is captured with autoflush
        // and restored in finally even if the call throws.
        System.setErr(PrintStream(log, true))
        try {
            remoteRequest(Client(chain.retrier, sessions), "127.0.0.1:$port", "token")
        } finally {
            System.setErr(saved)
        }
        // The log line must name both the address and the exception type; the whole log is the
        // assertion message on failure.
        assertTrue(log.toString().lines().any { "Connection to 127.0.0.1:$port failed" in it && "ConnectException" in it }, log.toString())
        // A failed connection leaves nothing in the coordinator's registry.
        assertTrue(chain.coordinator.registry.connections.value.isEmpty())
    }

    @Test
    fun `ConnectionSendHandler sends to the connection whose key matches and drops a message for no connection`() = runBlocking {
        val peer = Peer(hello)
        connect(ConnectTarget("127.0.0.1", peer.port))
        val handler = ConnectionSendHandler(chain.coordinator)
        // No connection has this key, so the message is dropped without an error and only "note"
        // reaches the peer.
        handler.collect(ConnectionKey("127.0.0.1", freePort()), PeerMessage("dropped"))
        handler.collect(ConnectionKey("127.0.0.1", peer.port), PeerMessage("note"))
        // The peer reads the message encoded as a JSON frame with only a kind field.
        assertEquals("""{"kind":"note"}""", peer.next())
    }

    @Test
    fun `a session that may reconnect connects again when the peer drops it`() = runBlocking {
        val peer = Peer(hello)
        val connection = assertIs<ConnectResult.Primary>(connect(ConnectTarget("127.0.0.1", peer.port))).connection
        peer.dropConnections()
        // A second accepted connection shows the session reconnected after the drop.
        withTimeout(10_000) { while (peer.accepted < 2) delay(50) }
        connection.send(PeerMessage("after"))
        assertEquals("""{"kind":"after"}""", peer.next())
        // The registry still holds exactly the original connection object, and sends through it
        // reach the new socket.
        assertEquals(listOf(connection), chain.coordinator.registry.connections.value)
    }
}
