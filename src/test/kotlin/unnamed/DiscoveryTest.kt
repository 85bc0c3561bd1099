/*
 * Exercises the local-network discovery parts. It covers the UDP broadcast switch and its
 * discoverer over loopback, and DNS-SD publishing through JmDNS of both the running server and the
 * device list. It also checks the broadcast task's retry, backoff and socket handling on virtual
 * time. Real sockets are used throughout; the virtual-time test overrides send and openSocket to
 * control failures and count calls.
 */
package unnamed

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.jmdns.JmDNS
import javax.jmdns.impl.JmDNSImpl
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout

class DiscoveryTest {
    private val loopback = InetAddress.getByName("127.0.0.1")

    @Test
    fun `with the setting on, this computer's announcement reaches the discoverer on the loopback broadcast address`() = runBlocking {
        AppDirectory().use { app ->
            val store = app.settingsStore()
            // Turns the broadcast setting on in the store before the switch that reads this store
            // is started.
            store.updateData { it.copy(udpBroadcast = true) }
            // A socket is bound to port 0 and closed only to obtain a free port number, which the
            // discoverer and the switch then share.
            val port = DatagramSocket(0, loopback).use { it.localPort }
            val discoverer = ServiceDiscoverer(port)
            val discovery = CoroutineScope(Dispatchers.IO)
            LoggingServiceDiscoverer(DiscoveryTarget("127.255.255.255"), discoverer, discovery).run()

            val broadcasting = launch(Dispatchers.IO) { UdpBroadcastSwitch(Dispatcher(store), port, "Desk").run() }
            // Waits up to 10 s for the first non-empty map, because an announcement can arrive
            // only after both sides are running.
            val found = withTimeout(10_000) { discoverer.found.first { it.isNotEmpty() } }
            assertEquals(mapOf(DiscoveryTarget("127.0.0.1") to "Desk"), found)

            broadcasting.cancelAndJoin()
            discovery.cancel()
            app.closeStores()
        }
    }

    @Test
    fun `while the app's server runs, DNS-SD publishes this computer with the server's port`() = runBlocking {
        AppDirectory().use {
            val app = AppComponent()
            AppComponent.createServerPlugin(app).start(app.createAppScope())
            val server = app.createLogger()
            val port = (server.start() as ServerState.Running).port
            // Polls the browser up to 50 times with a 200 ms listing timeout each, about 10 s in
            // all; first throws NoSuchElementException if no poll finds the service.
            JmDNS.create(InetAddress.getLocalHost()).use { browser ->
                val found = generateSequence { browser.list(DeviceUploadRequest.SERVICE_TYPE, 200) }.take(50).first { it.isNotEmpty() }
                assertEquals(listOf(port), found.map { it.port })
            }
            server.stop()
            app.createAppScope().cancel()
        }
    }

    @Test
    fun `the broadcast repeats, backs off after failed sends and closes its socket when cancelled`() = runTest {
        val sentAt = mutableListOf<Long>()
        // The post-decrement makes the first two sends throw and the third the first success.
        var failures = 2
        val socket = object : DatagramSocket(InetSocketAddress(loopback, 0)) {
            override fun send(p: DatagramPacket) {
                if (failures-- > 0) throw IOException("unreachable")
                sentAt += currentTime
            }
        }
        var opened = 0
        val service = object : UdpService("127.255.255.255", 9, "Desk", 5.seconds) {
            override fun openSocket() = socket.also { opened++ }
        }
        val task = UdpBroadcastTask(service)
        task.broadcast()
        assertEquals(0, opened, "a disabled task returns at once")

        task.enabled = true
        val job = launch { task.broadcast() }
        // 13_001 ms just passes the send due at 13 s, so it is recorded while the next one, at 18
        // s, is not.
        advanceTimeBy(13_001)
        // Failures at 0 and 1 s, retried after 1 s and then 2 s; then one send every 5 s.
        assertEquals(listOf(3_000L, 8_000L, 13_000L), sentAt)
        assertEquals(1, Diagnostics.entries.count { it.error.message == "unreachable" }, "diagnostics take one error an hour")

        job.cancelAndJoin()
        // The one socket is reused across the failed sends and closed on cancellation, so opened
        // stays 1.
        assertTrue(socket.isClosed)
        assertEquals(1, opened)
    }

    @Test
    fun `the device list is published over DNS-SD with the port, name, id, version and OS, and the outcome is reported`() = runBlocking {
        val jmdns = JmDNS.create(loopback, "desk") as JmDNSImpl
        try {
            // desk-1 appears both in the published service name and as the deviceId property, and
            // 47800 is the advertised port.
            val uploader = DeviceInfoUploader("desk-1", DnsSdBroadcaster(jmdns), 47800)
            fun state(devices: List<String>, id: Outcome) =
                UploadState(DeviceSnapshot(devices), DeviceInfo("Desk", 42, DeviceInfo.IdSource(ResultBox(id))))

            uploader.run(state(listOf("Microphone", "Speakers"), Success(Some(DeviceId("id-7")))))
            // The sink's replay cache holds a single entry, the newest outcome.
            assertEquals(Success(Some(DeviceId("id-7"))), OutcomeSink.outcomes.replayCache.single())
            val published = jmdns.services.values.single()
            assertEquals("Desk (desk-1)", published.name)
            assertEquals(47800, published.port)
            // Reads every TXT property into a map so the whole record is compared at once; the
            // version 42 is published as a string and the devices are joined with commas.
            val text = published.propertyNames.toList().associateWith { published.getPropertyString(it) }
            assertEquals(mapOf("displayName" to "Desk", "deviceId" to "desk-1", "version" to "42", "os" to "linux",
                "id" to "id-7", "devices" to "Microphone,Speakers"), text)

            // A failed id lookup is forwarded as it is; with no devices nothing is published or reported.
            val failure = Failure(IllegalStateException("no id"))
            uploader.run(state(listOf("Microphone"), failure))
            uploader.run(state(emptyList(), Success(Some(DeviceId("id-8")))))
            // The failure replaced the earlier success in the single-entry replay cache, and the
            // later empty run did not displace it.
            assertEquals(failure, OutcomeSink.outcomes.replayCache.single())
            // Still one service registered after all three runs.
            assertEquals(1, jmdns.services.size)
        } finally {
            jmdns.close()
        }
    }
}
