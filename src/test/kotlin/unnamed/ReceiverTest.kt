/*
 * Runs a legacy connection against a fake phone. A loopback ServerSocket accepts the app's TCP
 * connection, reads the receiver line that gives the app's UDP port, writes text commands such as
 * volume lines, and sends 16-bit little-endian PCM to that port. RetryScheduler, built from the
 * AppComponent, makes the connection and publishes the DeviceConnectionImpl whose player, core job
 * and state flow the tests watch. AudioRig records what reaches the chosen output. Screens created
 * through AppComponent act on the same receiver, so their volume, mute, stop and remove actions
 * are checked by the bytes played.
 */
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

/** A legacy connection with a phone on loopback, through RetryScheduler as AppComponent builds it, and its receiver. */
class ReceiverTest {
    private val rig = AudioRig()
    private val app = AppComponent()
    /**
     * Port 0 takes any free port, and a backlog of 1 is enough for the single connection that each
     * test accepts.
     */
    private val phone = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val format = AudioFormat(48000, 16, 1)

    @AfterTest
    fun cleanUp() {
        phone.close()
        app.createAppScope().cancel()
        rig.close()
    }

    /**
     * Every legacy request made here uses these options, built on the app's own scope and settings
     * store.
     */
    @Suppress("UNCHECKED_CAST")
    private val options = AudioConnectComponent(app, ClientPeer(app.createAppScope().coroutineContext),
        Dispatcher(app.createSettingsDataStore() as androidx.datastore.core.DataStore<JsonSettings>), ComponentOptions(), EventLog())

    /** Connects to the phone and gives its side of the connection and the receiver the app made. */
    private suspend fun connect(): Triple<Socket, BufferedReader, DeviceConnectionImpl> {
        val scheduler = RetryScheduler(app)
        scheduler.connect(LegacyRequest(ConnectTarget("127.0.0.1", phone.localPort), options))
        // accept blocks, so it runs interruptibly on IO. The 5 s read timeout keeps a line that
        // never comes from hanging the test.
        val socket = runInterruptible(Dispatchers.IO) { phone.accept() }.apply { soTimeout = 5000 }
        // The receiver is the first non-null connection the scheduler publishes.
        return Triple(socket, BufferedReader(InputStreamReader(socket.getInputStream())), scheduler.currentConnection.filterNotNull().first())
    }

    @Test
    fun `UDP audio from the phone plays to the chosen output at the volume set`() = runBlocking {
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        val (socket, lines, receiver) = connect()
        // Lines are read until one starts with receiver, and the rest of that line is the UDP port
        // to send audio to.
        val port = runInterruptible(Dispatchers.IO) { generateSequence { lines.readLine() }.first { it.startsWith("receiver ") } }
            .removePrefix("receiver ").toInt()
        socket.getOutputStream().write("volume 0.5\n".toByteArray())
        // player is a Deferred, so the wait first checks that it has completed, then reads the
        // volume that the 0.5 line must have set.
        AudioRig.waitUntil { receiver.player.isCompleted && receiver.player.getCompleted().volume.level == 0.5f }

        val samples = shortArrayOf(1000, -2000, 3000, 4000)
        // Four 16-bit samples in little-endian order make 8 bytes, the amount each packet adds to
        // the played-byte counts here.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array()
        fun send() = DatagramSocket().use { it.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), port)) }
        send()
        AudioRig.waitUntil { rig.playedBytes() == 8L }
        // With no output chosen the line is closed and the audio waits; the next choice plays it.
        app.createSelectionStore().select(Headers.Output, null)
        // rig.played succeeds only once the line is closed, so this waits for the close that
        // clearing the output causes.
        AudioRig.waitUntil { runCatching { rig.played(format) }.isSuccess }
        repeat(2) { send() }
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        AudioRig.waitUntil { rig.playedBytes() == 16L }

        socket.close()
        // Closing the phone's socket ends the connection, so the receiver's core job must finish
        // and leave its state at Disconnected.
        withTimeout(5000) { receiver.core.join() }
        // The 0.5 volume halves every sample, so 1000 becomes 500.
        assertEquals(List(2) { listOf<Short>(500, -1000, 1500, 2000) }.flatten(), rig.played(format))
        assertEquals(ConnectionState.Disconnected, receiver.stateFlow.value)
    }

    /**
     * Screens get a scope with its own Job, separate from the app scope that cleanUp cancels.
     */
    private val context = ScreenContext(CoroutineScope(Job()))
    /**
     * The phone's Output stream is identified by the phone's address and the Output header.
     */
    private val id = AudioStream.idOf("127.0.0.1", Headers.Output)

    /** The phone as a device of the app's hub, connected, and its Output stream started on Playback: the phone's socket, receiver and a packet's sending. */
    private suspend fun playing(): Triple<Socket, DeviceConnectionImpl, () -> Unit> {
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        // The hub lists the phone under the same address that the screens are given, so they act
        // on its connection.
        app.createDeviceStore().devices.value = listOf(Device("127.0.0.1", "Phone"))
        val (socket, lines, receiver) = connect()
        val port = runInterruptible(Dispatchers.IO) { generateSequence { lines.readLine() }.first { it.startsWith("receiver ") } }.removePrefix("receiver ").toInt()
        AppComponent.createPlaybackScreen(app, PlaybackScreenArgs("127.0.0.1"), context).start()
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(shortArrayOf(1000, -2000, 3000, 4000)) }.array()
        return Triple(socket, receiver) { DatagramSocket().use { it.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), port)) } }
    }

    @Test
    fun `the phone's Output stream has its audio's format, and DeviceDetails' volume and mute act on what plays`() = runBlocking {
        val (socket, receiver, send) = playing()
        // Waits until the stream details report the stream with the rig's 48 kHz 16-bit mono
        // format.
        withTimeout(5000) { AppComponent.createStreamDetailsScreen(app, StreamDetailsScreenArgs(id), context).stream.first { it?.format == format } }
        val screen = AppComponent.createDeviceDetailsScreen(app, DeviceDetailsScreenArgs("127.0.0.1"), context)
        val volume = receiver.player.await().volume
        socket.getOutputStream().write("volume 0.5\n".toByteArray())
        // The phone's 0.5 and the screen's 50 both apply, so unmuted audio plays at 0.25 and 1000
        // becomes 250.
        screen.setVolume(id, 50)
        // Each round sets mute, waits for the level that results, then sends one packet and waits
        // for its 8 bytes, so each round adds four samples to the played list.
        for ((muted, level) in listOf(false to 0.25f, true to 0f, false to 0.25f)) {
            screen.setMuted(id, muted)
            AudioRig.waitUntil { volume.level == level }
            val before = rig.playedBytes()
            send()
            AudioRig.waitUntil { rig.playedBytes() == before + 8 }
        }
        socket.close()
        withTimeout(5000) { receiver.core.join() }
        // While muted, the packet still plays, but as four zeros between the two rounds at 0.25.
        assertEquals(listOf<Short>(250, -500, 750, 1000, 0, 0, 0, 0, 250, -500, 750, 1000), rig.played(format))
    }

    @Test
    fun `each Stop and Remove ends what the phone's device plays, and Playback's Start plays it again`() = runBlocking {
        val (socket, receiver, send) = playing()
        val hub = app.createDeviceStore()
        val playback = AppComponent.createPlaybackScreen(app, PlaybackScreenArgs("127.0.0.1"), context)
        val devices = AppComponent.createDevicesScreen(app, DevicesScreenArgs(null), context)
        val details = AppComponent.createDeviceDetailsScreen(app, DeviceDetailsScreenArgs("127.0.0.1"), context)
        val volume = receiver.player.await().volume
        // Six ways to stop, taken from the Playback, StreamDetails, Devices and DeviceDetails
        // screens; each is used in one round.
        val stops = listOf({ playback.stop() }, { AppComponent.createStreamDetailsScreen(app, StreamDetailsScreenArgs(id), context).stop() },
            { devices.stop(id) }, { details.stop(id) }, { devices.remove("127.0.0.1") }, { details.remove() })
        // In each round one packet plays at level 1, then the stop drops the level to 0 and
        // another packet is sent. The next round's count of 8 × (round + 1) holds only if that
        // second packet added nothing.
        stops.forEachIndexed { played, stop ->
            AudioRig.waitUntil { volume.level == 1f }
            send()
            AudioRig.waitUntil { rig.playedBytes() == 8L * (played + 1) }
            stop()
            AudioRig.waitUntil { volume.level == 0f }
            send()
            delay(200)
            // The remove actions drop the phone from the hub, so it is listed again before
            // Playback's Start plays the next round.
            hub.devices.value = listOf(Device("127.0.0.1", "Phone"))
            playback.start()
        }
        socket.close()
        withTimeout(5000) { receiver.core.join() }
        // Six packets played unscaled at level 1, one from each round.
        assertEquals(List(6) { listOf<Short>(1000, -2000, 3000, 4000) }.flatten(), rig.played(format))
    }

    @Test
    fun `a phone silent past the keep-alive timeout is disconnected and the failure reported`() = runBlocking {
        // A 200 ms keep-alive timeout, stored before connecting, makes the silent phone time out
        // quickly.
        @Suppress("UNCHECKED_CAST") Dispatcher(app.createSettingsDataStore() as androidx.datastore.core.DataStore<JsonSettings>).update { it.copy(settings = it.settings.copy(keepAliveTimeoutMillis = 200)) }
        val (socket, lines, receiver) = connect()
        withTimeout(5000) { receiver.core.join() }
        // Timing out on silence ends in a Failure state rather than in Disconnected.
        assertIs<Failure>(receiver.stateFlow.value)
        // The phone's side reads to the end (no read timeout): the app closed the connection.
        runInterruptible(Dispatchers.IO) { lines.readLines() }
        socket.close()
    }
}
