/*
 * Runs the program's PeerFinder against a simulated phone peer on loopback and follows whole
 * connections: discovery over two UDP ports, the authorization prompt, the TCP connection, audio
 * streaming into the output WAV of a test rig, and the ways a connection ends. Each test records
 * samples into the rig for the peer to send, starts the finder through start() and runs PhonePeer
 * until it returns. It then checks the played audio, the saved servers, the device store and the
 * lines the peer reported into said. Tests that restart the finder reuse the same AppComponent and
 * settings store, and each test cancels the app scope at its end.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.math.roundToInt
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The phone-side peer and the program, as main starts its PeerFinder, on loopback. */
class PhonePeerTest {
    private val loopback = InetAddress.getLoopbackAddress()
    private val app = AppComponent()
    /**
     * Two free UDP ports are found by binding to port 0 on loopback and closing the socket.
     */
    private val ports = List(2) { DatagramSocket(0, loopback).use { it.localPort } }
    /**
     * This is the TCP port the program is configured to serve on.
     */
    private val port = ServerSocket(0, 1, loopback).use { it.localPort }
    private val finder = PeerFinder(app, ports[0], ports[1])
    /**
     * A copy-on-write list, because the peer adds lines from its own coroutine while the test
     * reads them.
     */
    private val said = CopyOnWriteArrayList<String>()

    private fun CoroutineScope.start() = launch(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
            .update { it.copy(udpBroadcast = true, settings = Settings(SettingsSource.HTTP, port)) }
        // This runs only after the settings update completes, so the finder starts with UDP
        // broadcast on and the server port set.
        finder.run()
    }

    /**
     * The peer streams the rig's input.wav, and every line it reports is added to said.
     */
    private fun peer(rig: AudioRig, name: String = "Test phone", primary: Boolean = false, ends: Boolean = false, captured: File? = null) =
        PhonePeer(File(rig.app.file("input.wav").toString()), 1f, port, ports[0], ports[1], name, { said += it }, primary, captured, ends)

    /** Gives the peer [samples] to send, plays to the rig's speakers and saves the peer by the name `Saved phone`. */
    private suspend fun save(rig: AudioRig, samples: ShortArray) {
        rig.record(samples, AudioFormat(48_000, 16, 1))
        app.createSelectionStore().select(Headers.Output, rig.speakers)
        File(rig.app.file("connections").toString()).mkdirs()
        // A saved connection named Saved phone lets a peer of that name connect without a prompt.
        rig.app.write("connections/specs.json", """{"specs":[{"name":"Saved phone","id":"p1"}]}""")
    }

    /** The prompt the window shows for the peer, answered as its Allow or Deny button does. */
    private suspend fun answer(allowed: Boolean) {
        // Waits for a pending authorization, then for its first non-empty request map, and expects
        // exactly one prompt in it.
        val auth = finder.authorizing.filterNotNull().first()
        val prompt = auth.requests.first { it.isNotEmpty() }.keys.single()
        assertEquals("Test phone", prompt.name)
        auth.answer(prompt, allowed)
    }

    /**
     * The session's lambda throws if called, and it is not expected to be called when reconnect is
     * false.
     */
    @Suppress("UNCHECKED_CAST")
    /** Ends the connection to the peer as the main screen's Disconnect does. */
    private suspend fun disconnect() = MainSession(app.createConnectRetrier(), app.createConnectionHandler().registry) { error("not connected here") }
        .select(PeerState(DeviceRef(ConnectionKey("127.0.0.1", port)), ConnectionState.Disconnected), reconnect = false)

    private suspend fun servers() = (app.createSettingsDataStore() as JsonDataStore<JsonSettings>).data.first().servers

    @Test
    fun `the peer finds the program, is authorized and connected to, streams a WAV file that plays to the output, and disconnects`() = runBlocking {
        AudioRig().use { rig ->
            val format = AudioFormat(48_000, 16, 1)
            val samples = ShortArray(4_800) { (it * 7 % 4_000 - 2_000).toShort() }
            rig.record(samples, format)
            app.createSelectionStore().select(Headers.Output, rig.speakers)

            val hub = app.createDeviceStore().apply { start(app.createAppScope()) }
            val running = start()
            withTimeout(20_000) {
                launch { answer(true) }
                launch { hub.streams.first { it == listOf(AudioStream("127.0.0.1", Headers.Output, format)) } }
                // run returns once the peer has sent its file and disconnected, so the timeout
                // covers the whole exchange.
                peer(rig).run()
            }
            // played can throw while the output WAV is still incomplete; runCatching counts that
            // as not yet equal.
            AudioRig.waitUntil { runCatching { rig.played(format) }.getOrNull() == samples.toList() }
            running.cancelAndJoin()
            // The allowed peer is saved by its name and address.
            assertEquals(listOf(SavedServer("Test phone", "127.0.0.1", true)), servers())
            AudioRig.waitUntil { hub.streams.value.isEmpty() }
            // The stream list empties after the disconnect, but the device stays known.
            assertEquals(listOf(Device("127.0.0.1", "Test phone")), hub.devices.value)
            app.createAppScope().cancel()

            // The last word of the receiver line is the UDP port the program told the peer to send
            // to.
            val receiver = said.single { it.startsWith("The program says: receiver ") }.substringAfterLast(' ')
            assertEquals("Sent 4800 samples to UDP port $receiver; disconnecting", said.last())
            assertEquals("Found ${InetAddress.getLocalHost().hostName} at 127.0.0.1", said.first())
        }
    }

    @Test
    fun `a denied peer is neither kept nor connected to nor asked about again, a peer saved by its name is not asked about, and Disconnect ends its stream`() = runBlocking {
        AudioRig().use { rig ->
            save(rig, ShortArray(240_000))
            val running = start()
            val denied = launch { peer(rig).run() }
            withTimeout(20_000) {
                answer(false)
                finder.authorizing.first { it == null }
            }
            delay(1_500) // the peer keeps answering
            assertNull(finder.authorizing.value)
            assertEquals(emptyList(), servers())
            // The denied peer reported a single line in all that time.
            assertEquals(1, said.size)
            denied.cancel()
            Socket(loopback, port).close() // lets the peer's accept return
            denied.join()
            running.cancelAndJoin()

            // A restarted finder on the same settings, this time with a peer whose name is saved.
            val again = start()
            withTimeout(20_000) {
                launch {
                    // Disconnect waits until the program has given the peer a receiver port, so
                    // that a connection exists to end.
                    while (said.none { it.startsWith("The program says: receiver") }) delay(20)
                    disconnect()
                }
                peer(rig, "Saved phone").run()
            }
            again.cancelAndJoin()
            assertEquals("The program closed the connection", said.last())
            assertEquals(listOf(SavedServer("Saved phone", "127.0.0.1", true)), servers())
            app.createAppScope().cancel()
        }
    }

    @Test
    fun `closing the program mid-stream ends the connection once what was played is in the output's WAV`() = runBlocking {
        AudioRig().use { rig ->
            val format = AudioFormat(48_000, 16, 1)
            // 240 000 samples at 48 kHz is 5 s of audio, long enough for the close to fall
            // mid-stream.
            val samples = ShortArray(240_000) { (it % 2_000).toShort() }
            rig.record(samples, format)
            app.createSelectionStore().select(Headers.Output, rig.speakers)
            val registry = app.createConnectionHandler().registry
            val played = CompletableDeferred<List<Short>>()
            launch(Dispatchers.Unconfined) { // runs within the registry's add: the handler comes before the receiver's
                // When the first connection's job completes, the samples played so far are
                // captured at that moment.
                registry.legacy.first { it.isNotEmpty() }.single().coroutineContext.job.invokeOnCompletion { played.complete(rig.played(format)) }
            }
            val running = start()
            withTimeout(20_000) {
                launch {
                    answer(true)
                    AudioRig.waitUntil { rig.playedBytes() > 0 }
                    registry.closeAll() // as the window's close does
                }
                peer(rig).run()
            }
            // Each 16-bit sample is two bytes, so what was played when the connection ended must
            // be exactly the first playedBytes / 2 samples.
            assertEquals(samples.take(rig.playedBytes().toInt() / 2), played.await())
            running.cancelAndJoin()
            assertEquals("The program closed the connection", said.last())
            app.createAppScope().cancel()
        }
    }

    @Test
    fun `a primary peer's stream plays its packets to the output at its device's volume until its stop, Capture sends the input to the peer, and Disconnect sends the session's end`() = runBlocking {
        AudioRig().use { rig ->
            val format = AudioFormat(48_000, 16, 1)
            val samples = ShortArray(48_000) { (it * 7 % 4_000 - 2_000).toShort() }
            save(rig, samples)
            app.createAppController().start()
            val running = start()
            app.createSelectionStore().select(Headers.Input, rig.microphone)
            val context = ScreenContext(CoroutineScope(Job()))
            val output = AudioStream.idOf("127.0.0.1", Headers.Output)
            val captured = File(rig.app.file("captured.wav").toString())
            withTimeout(20_000) {
                launch(Dispatchers.Unconfined) {
                    app.createDeviceStore().streams.first { list -> list.any { it.id == output } }
                    // Volume 50 halves each sample and rounds it, so -2000 becomes -1000.
                    AppComponent.createDeviceDetailsScreen(app, DeviceDetailsScreenArgs("127.0.0.1"), context).setVolume(output, 50)
                }
                launch {
                    val session = app.createConnectionHandler().registry.connections.filter { it.isNotEmpty() }.first().last().component!!.getConnectionManager()
                    while (said.none { it.contains("streams.start") }) delay(20)
                    // Capture starts only after the peer's own stream has started.
                    AppComponent.createCaptureScreen(app, CaptureScreenArgs("127.0.0.1"), context).start()
                    while (said.none { it.contains("streams.start") && it.contains("SENDER") }) delay(20)
                    // Waits for the peer's stream to stop before comparing the audio.
                    session.activeStreams().first { it.isEmpty() }
                    val played = rig.played(format) // at full volume until the stream shows, which may be after its first packets
                    assertEquals(samples.size, played.size)
                    // 24 000 samples is the last half second at 48 kHz, well after the volume has
                    // applied.
                    assertEquals(samples.map { (it / 2f).roundToInt().toShort() }.takeLast(24_000), played.takeLast(24_000))
                    disconnect()
                }
                peer(rig, "Saved phone", primary = true, captured = captured).run()
            }
            running.cancelAndJoin()
            // The captured WAV, read as little-endian 16-bit samples, must equal what the rig's
            // microphone was given, so capture sent the input unchanged.
            assertEquals(samples.toList(), AudioSystem.getAudioInputStream(captured).use { ByteBuffer.wrap(it.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().let { b -> List(b.limit()) { b[it] } } })
            // The disconnect told the peer that its session ended.
            assertTrue("""The program says: {"kind":"lifecycle.stop","body":{"reason":"Disconnected"}}""" in said)
            app.createAppScope().cancel()
        }
    }

    @Test
    fun `a primary peer's connection that drops ends the stream it carried`() = runBlocking {
        AudioRig().use { rig ->
            save(rig, ShortArray(480_000))
            app.createAppController().start()
            val running = start()
            withTimeout(20_000) {
                val peer = launch { peer(rig, "Saved phone", primary = true).run() }
                val session = app.createConnectionHandler().registry.connections.filter { it.isNotEmpty() }.first().last().component!!.getConnectionManager()
                session.activeStreams().first { it.isNotEmpty() }
                peer.cancelAndJoin() // as a phone that loses its network
                // The program ends the stream once the connection it came over is gone.
                session.activeStreams().first { it.isEmpty() }
            }
            running.cancelAndJoin()
            app.createAppScope().cancel()
        }
    }

    @Test
    fun `a primary peer's session end closes its connection, the next peer connects, and closing the program sends its session the end`() = runBlocking {
        AudioRig().use { rig ->
            save(rig, ShortArray(4_800))
            app.createAppController().start()
            val running = start()
            withTimeout(20_000) {
                // This peer ends its session itself, and the program then closes the connection.
                peer(rig, "Saved phone", primary = true, ends = true).run()
                assertEquals("The program closed the connection", said.last())
                launch {
                    // Two streams.start lines mean both peers have started streaming.
                    while (said.count { it.contains("streams.start") } < 2) delay(20)
                    app.createConnectionHandler().registry.closeAll() // as the window's close does
                }
                peer(rig, "Saved phone", primary = true).run()
            }
            running.cancelAndJoin()
            // Closing the program sends the second peer's session a stop with reason Disconnected
            // just before the peer's last reported line.
            assertEquals("""The program says: {"kind":"lifecycle.stop","body":{"reason":"Disconnected"}}""", said[said.size - 2])
            app.createAppScope().cancel()
        }
    }
}
