package unnamed

import java.io.File
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The phone-side peer and the program, as main starts its PeerFinder, on loopback. */
class PhonePeerTest {
    @Test
    fun `the peer finds the program, is connected to, streams a WAV file that plays to the output, and disconnects`() = runBlocking {
        AudioRig().use { rig ->
            val app = AppComponent()
            val format = AudioFormat(48_000, 16, 1)
            val samples = ShortArray(4_800) { (it * 7 % 4_000 - 2_000).toShort() }
            rig.record(samples, format)
            val loopback = InetAddress.getLoopbackAddress()
            val (announce, answer) = List(2) { DatagramSocket(0, loopback).use { it.localPort } }
            val port = ServerSocket(0, 1, loopback).use { it.localPort }
            @Suppress("UNCHECKED_CAST")
            Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>)
                .update { it.copy(udpBroadcast = true, settings = Settings(SettingsSource.HTTP, port)) }
            app.createSelectionStore().select(Headers.Output, rig.speakers)

            val finder = launch(Dispatchers.IO) { PeerFinder(app, announce, answer).run() }
            val said = mutableListOf<String>()
            withTimeout(20_000) {
                PhonePeer(File(rig.app.file("input.wav").toString()), 1f, port, announce, answer, "Test phone") { said += it }.run()
            }
            AudioRig.waitUntil { runCatching { rig.played(format) }.getOrNull() == samples.toList() }
            finder.cancelAndJoin()
            @Suppress("UNCHECKED_CAST")
            assertEquals(listOf(SavedServer("Test phone", "127.0.0.1", true)), (app.createSettingsDataStore() as JsonDataStore<JsonSettings>).data.first().servers)
            app.createAppScope().cancel()

            val receiver = said.single { it.startsWith("The program says: receiver ") }.substringAfterLast(' ')
            assertEquals("Sent 4800 samples to UDP port $receiver; disconnecting", said.last())
            assertEquals("Found ${InetAddress.getLocalHost().hostName} at 127.0.0.1", said.first())
        }
    }
}
