/*
 * Builds the home-area screens over one DeviceChain, one settings store and real loopback sockets,
 * drives them through their public calls, and checks the flows and state values they expose. Each
 * test gets fresh fields. cleanUp stops sync and the server starter, cancels the shared scope and
 * closes the app directory last. Server ports come from freePort, and sync ports come from the
 * PortBinder. The tests prove a port is held by failing to bind it, and prove it is released by
 * binding it again.
 */
package unnamed

import java.net.BindException
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The Home, Sync, Server, Settings and Preferences screens as AppComponent joins them. */
class HomeScreensTest {
    private val app = AppDirectory()
    private val chain = DeviceChain(app)
    /**
     * Shared by ServerMonitor and ScopedDeviceWatcher; cancelling it in cleanUp stops their
     * collectors when the test ends.
     */
    private val scope = CoroutineScope(Job())
    /**
     * One queue instance is handed to both ServerController and QueueReader, so both ends of the
     * server event path work on the same queue.
     */
    private val queue = EventQueue()
    private val starter = ServerStarter(chain.settings)
    private val pair = DispatcherPair(DispatcherProvider())
    /**
     * Every SyncHub built here shares this binder and dispatcher pair, unless a test passes its
     * own, as the busy-port case does.
     */
    private val binder = PortBinder(PortFinder(PortBase()), DispatcherProvider(), pair)

    @AfterTest
    fun cleanUp() = runBlocking {
        syncHub().stop()
        starter.stop()
        scope.cancel()
        app.close()
    }

    /**
     * The default binder is the field. The busy-port test swaps in one whose PortFinder starts
     * from a port it holds itself.
     */
    private fun syncHub(binder: PortBinder = this.binder) = SyncHub(LeftSource(binder, pair), RightSource(binder, pair))

    private fun home() = HomeScreen(SyncStarter(syncHub()), SyncObserver(syncHub()),
        ServerStatusSource(chain.platform, ServerMonitor(PlatformEventSource(chain.platform, QueueReader(queue)),
            CodecBridge(JsonCodecs.instance, DispatcherProvider()), scope)),
        DeviceLookup(chain.hub, chain.platform), SyncStopper(syncHub()), DeviceCounter(chain.hub),
        ConnectionWatcher(ScopedDeviceWatcher(chain.hub, scope)), DeviceFavorites(chain.hub), DeviceHistory(chain.hub),
        DeviceCleaner(chain.hub), DeviceUpdater(chain.hub), ServerController(chain.gateway, queue, starter, chain.platform),
        chain.settings, chain.context)

    /**
     * Binding port 0 lets the OS pick a free port, which is closed again at once. The number can
     * still be taken by someone else before the test binds it.
     */
    private fun freePort() = ServerSocket(0).use { it.localPort }

    /**
     * Connecting throws ConnectException when nothing listens, so a call that returns shows the
     * TCP port is being served.
     */
    private fun connect(port: Int) = Socket(InetAddress.getLoopbackAddress(), port).close()

    @Test
    fun `Home shows the server status and the devices, and starts and stops sync`() = runBlocking {
        val port = freePort()
        // The port is written into settings before the screen is built, so startServer finds it
        // there.
        chain.settings.update { it.copy(serverPort = port) }
        val home = home()

        assertEquals(listOf("Tablet", "Phone", "Old phone"), home.devices.first().map { it.name })
        home.startServer()
        assertEquals(ServerState.Running(port), home.serverState.value)
        // serverEvent starts as null, so first with a non-null predicate suspends until the first
        // real message arrives.
        assertEquals("Server running on port $port", home.serverEvent.first { it != null })
        home.startSync()
        val ports = assertNotNull(home.sync.first())
        connect(ports.tcp)
        // Binding the reported UDP port must fail while sync runs, which shows the sync side holds
        // it.
        assertFailsWith<BindException> { DatagramSocket(ports.udp) }
        home.stopSync()
        assertNull(home.sync.first())
        // After stopSync the same UDP port binds again, so stopping released it.
        DatagramSocket(ports.udp).close()
    }

    @Test
    fun `Home lists favorites first and forgets the devices that are neither favorites nor streaming`() = runBlocking {
        val home = home()
        home.setFavorite("old", true)
        // With old a favourite and p1 streaming as input, t1 is the only device that is neither.
        chain.controller().start("p1", Headers.Input)

        // Favourites lead: old comes first even though it is not streaming.
        assertEquals(listOf("old", "t1", "p1"), home.devices.first().map { it.id })
        // clean returns how many devices it removed; only t1 qualifies, so the count is 1.
        assertEquals(1, home.clean())
        assertEquals(listOf("old", "p1"), home.recent.first().map { it.id })
        assertEquals(2, home.deviceCount.first())
        home.setFavorite("t1", true)
        // t1 was just removed, so marking it a favourite sets an error text rather than throwing.
        assertEquals("Unknown device t1", home.error.value)
    }

    @Test
    fun `Sync toggles sync, and a side that finds no free port closes the other again`() = runBlocking {
        val sync = SyncScreen(SyncToggler(syncHub()), SyncObserver(syncHub()), chain.context)
        sync.toggle()
        connect(assertNotNull(sync.ports.first()).tcp)
        sync.toggle()
        assertNull(sync.ports.first())

        // Holding a UDP socket keeps its port busy for the PortBase built from that port below.
        DatagramSocket(0).use { busy ->
            val hub = syncHub(PortBinder(PortFinder(PortBase(busy.localPort, 1)), DispatcherProvider(), pair))
            // The hub's start fails with the BindException raised on the busy port.
            assertFailsWith<BindException> { hub.start() }
            assertNull(hub.ports.first())
            // A TCP socket on the same number must bind afterwards, so a failed start leaves
            // nothing bound there.
            ServerSocket(busy.localPort).close()
        }
    }

    @Test
    fun `Server starts the server on the configured port and shows its state and the devices it serves`() = runBlocking<Unit> {
        val port = freePort()
        // The port is set through the Settings screen, the same path a user takes, before
        // ServerScreen starts the server.
        SettingsScreen(chain.settings, chain.context).setServerPort(port)
        val server = ServerScreen(ServerDeviceBinder(chain.hub, starter), chain.settings, starter, chain.context)
        chain.controller().start("p1", Headers.Output)

        // Before the server starts no device is listed, even though p1 is already streaming.
        assertEquals(emptyList(), server.devices.first())
        server.start()
        assertEquals(ServerState.Running(port), server.state.value)
        // A connection to the configured port shows the server is listening; after it, Phone is
        // expected among the served devices.
        connect(port)
        assertEquals(listOf("Phone"), server.devices.first().map { it.name })
        server.stop()
        assertEquals(ServerState.Stopped, server.state.value)
        ServerSocket(0).use { busy -> // a fresh port: the one just served may linger while its connection closes
            SettingsScreen(chain.settings, chain.context).setServerPort(busy.localPort)
            // Starting while this ServerSocket holds the port does not throw; the failure shows up
            // as ServerState.Failed below.
            server.start()
        }
        assertIs<ServerState.Failed>(server.state.value)
    }

    @Test
    fun `Settings and Preferences change settings that persist in settings json`() = runBlocking {
        val settings = SettingsScreen(chain.settings, chain.context)
        settings.setServerPort(50000)
        settings.setLogDirectory(" /tmp/logs ")
        PreferencesScreen(chain.settings, chain.context).setTheme(Theme.Dark)
        // 70000 is above 65535, so it is rejected. The stored port stays 50000 and the error text
        // is set.
        settings.setServerPort(70000)

        assertEquals("A port is a number from 1 to 65535", settings.error.value)
        // The file holds exactly the three fields set here, and the log directory is stored
        // without its surrounding spaces.
        assertEquals("{\"theme\":\"Dark\",\"serverPort\":50000,\"logDirectory\":\"/tmp/logs\"}", app.read("settings.json"))
        settings.setLogDirectory("")
        // Clearing the directory is read back as null.
        assertNull(settings.current.first().logDirectory)
    }
}
