package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

/** A legacy connection with a phone on loopback, through RetryScheduler as AppComponent builds it, and its receiver. */
class ReceiverTest {
    private val rig = AudioRig()
    private val app = AppComponent()
    private val phone = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val format = AudioFormat(48000, 16, 1)

    @AfterTest
    fun cleanUp() {
        phone.close()
        app.createAppScope().cancel()
        rig.close()
    }

    @Suppress("UNCHECKED_CAST")
    private val options = AudioConnectComponent(app, ClientPeer(app.createAppScope().coroutineContext),
        Dispatcher(app.createSettingsDataStore() as androidx.datastore.core.DataStore<JsonSettings>), ComponentOptions(), EventLog())

    /** Connects to the phone and gives its side of the connection and the receiver the app made. */
    private suspend fun connect(): Triple<Socket, BufferedReader, DeviceConnectionImpl> {
        val scheduler = RetryScheduler(app)
        scheduler.connect(LegacyRequest(ConnectTarget("127.0.0.1", phone.localPort), options))
        val socket = runInterruptible(Dispatchers.IO) { phone.accept() }.apply { soTimeout = 5000 }
        return Triple(socket, BufferedReader(InputStreamReader(socket.getInputStream())), scheduler.currentConnection.filterNotNull().first())
    }

    @Test
    fun `UDP audio from the phone plays to the chosen output at the volume set`() = runBlocking {
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        val (socket, lines, receiver) = connect()
        val port = runInterruptible(Dispatchers.IO) { generateSequence { lines.readLine() }.first { it.startsWith("receiver ") } }
            .removePrefix("receiver ").toInt()
        socket.getOutputStream().write("volume 0.5\n".toByteArray())
        AudioRig.waitUntil { receiver.player.isCompleted && receiver.player.getCompleted().volume.level == 0.5f }

        val samples = shortArrayOf(1000, -2000, 3000, 4000)
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()
        fun send() = DatagramSocket().use { it.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), port)) }
        send()
        AudioRig.waitUntil { rig.playedBytes() == 8L }
        // With no output chosen the line is closed and the audio waits; the next choice plays it.
        app.createSelectionStore().select(Headers.Output, null)
        AudioRig.waitUntil { runCatching { rig.played(format) }.isSuccess }
        repeat(2) { send() }
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        AudioRig.waitUntil { rig.playedBytes() == 16L }

        socket.close()
        withTimeout(5000) { receiver.core.join() }
        assertEquals(List(2) { listOf<Short>(500, -1000, 1500, 2000) }.flatten(), rig.played(format))
        assertEquals(ConnectionState.Disconnected, receiver.stateFlow.value)
    }

    @Test
    fun `a phone silent past the keep-alive timeout is disconnected and the failure reported`() = runBlocking {
        @Suppress("UNCHECKED_CAST") Dispatcher(app.createSettingsDataStore() as androidx.datastore.core.DataStore<JsonSettings>).update { it.copy(settings = it.settings.copy(keepAliveTimeoutMillis = 200)) }
        val (socket, lines, receiver) = connect()
        withTimeout(5000) { receiver.core.join() }
        assertIs<Failure>(receiver.stateFlow.value)
        // The phone's side reads to the end (no read timeout): the app closed the connection.
        runInterruptible(Dispatchers.IO) { lines.readLines() }
        socket.close()
    }
}
