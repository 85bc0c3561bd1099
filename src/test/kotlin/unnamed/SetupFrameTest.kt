/*
 * Exercises the reader that handles the first frame a peer sends. A valid setup is accepted, while
 * an unsupported version, leases, resumption or a non-setup first frame is refused. The loopback
 * test drives the acceptor from one end while the other end plays the phone. readSetup feeds one
 * encoded frame to the reader through a connection establisher whose other methods throw if
 * called.
 */
package unnamed

import io.rsocket.kotlin.RSocketError
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class SetupFrameTest {
    private val reader = SetupFrameReader(ReaderConfig(), ReaderLimits())

    @Test
    fun `a peer's setup is read and accepted, a bad one is refused with its error frame`() = runBlocking {
        withTimeout(10_000) {
            // connectPeers returns a pair whose second element holds the session id of the
            // accepted setup.
            assertEquals("session-1", connectPeers { it }.second.sessionId)

            val (phone, desktop) = loopback()
            // accept runs in its own coroutine so this end can send and receive meanwhile;
            // runCatching keeps its failure for the assertion further down.
            val accepted = async { runCatching { PeerAcceptor(reader) { _, r -> r }.accept(desktop) } }
            // 2 shl 16 places 2 in the upper 16 bits, giving 131072, the number quoted in the
            // error message below.
            phone.send(0, setupFrame(version = 2 shl 16).encode())
            // The refusal comes back to the phone as an error frame before the acceptor fails.
            val refused = FrameParsing.readFrame(phone.receive()!!)
            assertIs<ErrorFrame>(refused)
            assertIs<RSocketError.Setup.Unsupported>(refused.error)
            assertEquals("Unsupported version: 131072", refused.error.message)
            assertIs<UnsupportedException>(accepted.await().exceptionOrNull())
            // After the error frame, receive yields null because the refused connection has been
            // closed.
            assertEquals(null, phone.receive(), "the refused connection is closed")
        }
    }

    private fun readSetup(frame: Frame) = runBlocking {
        reader.read(object : ConnectionEstablisher(Codec()) {
            // Only awaitPreface is reached: it hands the single encoded frame to the reader.
            override suspend fun awaitPreface() = frame.encode()
            override fun openStream(event: ResourceEvent, options: StreamOptions) = error("not used")
            override suspend fun sendRequest(request: OutgoingRequest) = error("not used")
            override suspend fun handleFrame(frame: ByteBuffer2) = error("not used")
        })
    }

    @Test
    fun `a setup asking for leases or resumption, or another frame first, is refused`() {
        assertEquals("Lease is not supported", assertFailsWith<UnsupportedException> { readSetup(setupFrame(lease = true)) }.message)
        val resuming = SetupFrameResponse(ProtocolVersion.current, setupFrame().settings, "s", resume = ByteBuffer2().apply { writeByte(1) })
        assertEquals("Resume is not supported", assertFailsWith<UnsupportedException> { readSetup(resuming) }.message)
        // A non-setup first frame counts as an invalid frame, not as an unsupported feature.
        assertFailsWith<InvalidFrameException> { readSetup(KeepAliveFrame(true)) }
        assertFailsWith<InvalidFrameException> { readSetup(CancelFrame(3)) }
    }
}
