/*
 * Runs the main screen as a presenter on a single-threaded scope and copies each MainState it
 * presents into a state flow that the tests wait on. A loopback peer thread accepts connections,
 * greets each one with a hello line and queues the socket, so a test can count the connections the
 * session opened. Tests let the settings load and settle first. They then write the servers and
 * the peer's port into the settings store, send MainEvents through the current state, and wait up
 * to ten seconds for a matching state. cleanUp cancels the presenter before closing the peer, its
 * sockets, the connecting scope and the app directory.
 */
package unnamed

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The main screen as AppComponent.createMainScreen builds it, run as a presenter over the device chain's settings and connections. */
class MainScreenTest {
    private val app = AppDirectory()
    private val chain = DeviceChain(app)
    private val settings = chain.settings as SettingsRepository
    private val purchases = PurchaseManager(PurchaseService())
    private val backend = AccountBackend()
    private val navigator = AppNavigator(Destination("Main"))
    private val screen = MainScreen(settings.servers, settings, SettingsDatabase(settings), Logger, AppPaths, purchases,
        MainSession(chain.connecting.retrier, chain.connecting.gateway.registry) {
            // Each component gets a Job that is a child of the connecting scope's job, so
            // cancelling that scope in cleanUp also ends every connection.
            AudioConnectComponent(AppComponent(), ClientPeer(chain.connecting.scope.coroutineContext + Job(chain.connecting.scope.coroutineContext.job)), settings, ComponentOptions(), EventLog())
        },
        AccountRepository(AccountRemote(backend), purchases), AppConfig(), navigator)
    private val opened = mutableListOf<String>()
    private val states = MutableStateFlow<MainState?>(null)
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1) + Job()) // one thread, as a window has
    private val sockets = LinkedBlockingQueue<Socket>()
    /**
     * The session connects to this peer; select writes its port into settings.
     */
    private val peer = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    init {
        // A peer that greets each connection the primary way.
        thread(isDaemon = true) {
            while (true) {
                // accept throws once cleanUp closes the peer socket, which ends the loop.
                val socket = try { peer.accept() } catch (e: IOException) { break }
                sockets += socket
                // Each accepted socket is sent one greeting line right away, before the session
                // reads anything.
                socket.getOutputStream().write("{\"kind\":\"hello\",\"body\":{\"name\":\"Phone\"}}\n".toByteArray())
            }
        }
        val uris = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        // Every composition stores its state in states. The UriHandler records the links it is
        // given instead of opening them.
        scope.launchPresenter({}) { CompositionLocalProvider(LocalUriHandler provides uris) { states.value = screen.present() } }
    }

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        peer.close()
        sockets.forEach(Socket::close)
        chain.connecting.scope.cancel()
        app.close()
    }

    /**
     * Skips the initial null and waits for a state that matches, failing after ten seconds.
     */
    private suspend fun state(predicate: (MainState) -> Boolean) = withTimeout(10_000) { states.first { it != null && predicate(it) }!! }

    /**
     * Changes the settings once the screen has loaded them and its settings flows, rebuilt when the
     * selected server changes, have started: a DataStore collector that starts during a write can miss it.
     */
    private suspend fun settle() = state { it.settings != null }.also { delay(200) }

    /**
     * Puts the given server, if any, ahead of a second unselected server, sets the device name,
     * and points settings at the peer's port.
     */
    private suspend fun select(server: SavedServer?) = settle().let { settings.update {
        it.copy(servers = listOfNotNull(server, SavedServer("Other", "127.0.0.2")), deviceName = "Laptop",
            settings = it.settings.copy(port = peer.localPort))
    } }

    /**
     * The event goes to the current state, then the call waits for a state that passes predicate.
     * The default predicate accepts the current state at once, since the state flow replays it.
     */
    private suspend fun send(event: MainEvent, predicate: (MainState) -> Boolean = { true }) = state { true }.onEvent(event).let { state(predicate) }

    private val desk = SavedServer("Desk", "127.0.0.1", selected = true)

    @Test
    fun `the main screen shows no name while loading, then both names in the order of the name source, with the port from settings`() = runBlocking {
        // Before settings load, no primary name is shown.
        assertNull(states.value?.primaryName)
        select(desk)
        val shown = state { it.primaryName != null && it.secondaryName != null && it.settings?.port == peer.localPort }
        // By default the device name comes first and the server name second.
        assertEquals(listOf("Laptop", "Desk"), listOf(shown.primaryName, shown.secondaryName))
        settle()
        // Switching the name source to the server swaps the two names.
        settings.update { it.copy(nameSource = NameSource.Server) }
        val swapped = state { it.settings?.nameSource == NameSource.Server }
        assertEquals(listOf("Desk", "Laptop"), listOf(swapped.primaryName, swapped.secondaryName))
    }

    @Test
    fun `connect, disconnect and reconnect reach the session with the selected address and port, and do nothing with no server selected`() = runBlocking<Unit> {
        select(null)
        // With no server selected, connect and reconnect must open nothing; the single() and the
        // empty socket queue below check this.
        send(ConnectionRequested) { it.settings?.port == peer.localPort }.onEvent(ReconnectRequested)
        select(desk)
        state { it.secondaryName == "Desk" && it.settings?.port == peer.localPort }.onEvent(ConnectionRequested)
        val connections = chain.connecting.gateway.registry.connections
        val first = withTimeout(10_000) { connections.first { it.isNotEmpty() } }.single()
        // The connection key is the selected server's address together with the port from
        // settings.
        assertEquals(ConnectionKey("127.0.0.1", peer.localPort), first.key())
        assertNotNull(sockets.poll(10, SECONDS))
        // Only one socket reached the peer, so the earlier requests made with no server selected
        // opened none.
        assertTrue(sockets.isEmpty())

        send(DisconnectRequested)
        // Disconnecting empties the registry.
        withTimeout(10_000) { connections.first { it.isEmpty() } }
        send(ReconnectRequested)
        // Reconnecting opens a connection with the same key and a new socket to the peer.
        assertEquals(first.key(), withTimeout(10_000) { connections.first { it.isNotEmpty() } }.single().key())
        assertNotNull(sockets.poll(10, SECONDS))
    }

    @Test
    fun `check account shows the status and dismiss clears it, the dialog sets and clears the muted flag, pricing opens its page`() = runBlocking {
        select(desk)
        state { it.settings != null }
        // With no token submitted, the account check reports SignedOut.
        assertEquals(AccountStatus.SignedOut, send(CheckAccountRequested) { it.accountStatus != null }.accountStatus)
        assertNull(send(AccountCheckDismissed) { it.accountStatus == null }.accountStatus)
        backend.submit("token")
        // After a token is submitted, the check reports Unpaid.
        assertEquals(AccountStatus.Unpaid, send(CheckAccountRequested) { it.accountStatus == AccountStatus.Unpaid }.accountStatus)

        // Opening the dialog sets muted, and closing it clears muted.
        assertEquals(true, send(DialogOpened) { it.muted }.muted)
        assertEquals(false, send(DialogClosed(Dismissed)) { !it.muted }.muted)
        send(PricingClicked)
        // The pricing page is opened through the UriHandler the presenter provides.
        assertEquals(listOf("https://vendor.example/pricing"), opened)
    }

    @Test
    fun `settings and the three lists open their screens of the graph, and back pops`() = runBlocking {
        val builder = AppGraphBuilder()
        builder.modules += listOf(SettingsModule(), DevicesModule(), LogsModule(), WindowModule())
        // Each factory builds its screen over this test's settings and chain; the graph picks a
        // factory by the destination name.
        builder.factories += listOf(SettingsScreenFactory { SettingsScreen(settings, it) },
            DevicesScreenFactory { args, _ -> chain.devices(args.selectedId) },
            LogsScreenFactory { LogsScreen(LogExporter(LogSettings(settings), DispatcherProvider()), ScopedDeviceWatcher(chain.hub, it.scope)) },
            WindowScreenFactory { WindowScreen(WindowStateHolder(ViewModelStub(), SettingsReader(settings)), it) })
        builder.fallback = FallbackHandler()
        val graph = AppGraph(builder)
        val events = listOf(SettingsClicked, ArtistListClicked, TagListClicked, PlaylistListClicked)
        val screens = events.map { event ->
            send(event)
            val top = navigator.stack.value.last()
            // Every destination pushed from main carries an OriginRef back to main.
            assertEquals(NavArgs(OriginRef("main")), top.navArgs)
            graph.create(top.name, top.args, chain.context)
        }
        assertIs<SettingsScreen>(screens[0])
        assertIs<DevicesScreen>(screens[1])
        assertIs<LogsScreen>(screens[2])
        assertIs<WindowScreen>(screens[3])
        send(BackClicked)
        // Back pops only the last destination, Window.
        assertEquals(listOf("Main", "Settings", "Devices", "Logs"), navigator.stack.value.map { it.name })
    }
}
