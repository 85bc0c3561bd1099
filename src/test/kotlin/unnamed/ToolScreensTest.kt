/*
 * Tests the tool screens against one DeviceChain built over app, with the chain's connection
 * coordinator as the connection state the screens read. Each test builds its screens from the
 * chain's parts and drives them through their public state and actions. It then checks what they
 * show, write or record: a status text, an exported log file, a diagnostics report, the lines kept
 * by the CrashAnalyticsService in the component's cache, and window positions and sizes. cleanUp
 * closes app after each test.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import java.time.Duration
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.FileSystem

/** The Connection, Logs, Diagnostics, Report and window screens as AppComponent joins them. */
class ToolScreensTest {
    private val app = AppDirectory()
    private val chain = DeviceChain(app)
    private val coordinator = chain.connecting.coordinator

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `Connection and ConnectionStatus show the connection state of the connection coordinator`() = runBlocking {
        val connection = ConnectionScreen(coordinator, ConnectionStateReader(coordinator), chain.context)
        val status = ConnectionStatusScreen(coordinator, chain.context)

        assertEquals("Not connected", connection.text.first())
        // Both screens read the same coordinator, so this one change moves the text and the status
        // together.
        coordinator.connectionState.value = ConnectionState.Connecting
        assertEquals("Connecting…", connection.text.first())
        assertEquals(ConnectionState.Connecting, status.state.value)
    }

    @Test
    fun `Logs exports the lines about the chosen device to a file in the configured folder`() = runBlocking {
        // Starting a stream for p1 puts an EVENT line about p1 in the log; the INFO line about t1
        // is one the export must leave out.
        chain.controller().start("p1", Headers.Input)
        Logger.info("Tablet t1 paired")
        chain.settings.update { it.copy(logDirectory = app.file("exports").toString()) }
        val logs = LogsScreen(LogExporter(LogSettings(chain.settings), DispatcherProvider()), ScopedDeviceWatcher(chain.hub, chain.context.scope))

        logs.deviceId.value = "p1"
        val file = assertNotNull(logs.export())
        assertEquals(app.file("exports"), file.parent)
        // dropLast(1) drops the last element of lines(), which is the empty string after the
        // file's final newline.
        val lines = FileSystem.SYSTEM.read(file) { readUtf8() }.lines().dropLast(1)
        assertTrue("EVENT stream started p1/Input" in lines)
        assertTrue("INFO Tablet t1 paired" !in lines)
    }

    @Test
    fun `Diagnostics collects and shows a report`() {
        val diagnostics = DiagnosticsScreen(RetryingRunner(chain.settings, Backoff(DispatcherProvider())),
            DiagnosticsCollector(Backoff(DispatcherProvider()), ReportFormatter()), chain.context)

        diagnostics.collect()
        // Entries 0, 2 and 5 of the report hold its title, the Java version and vendor, and app's
        // directory.
        val report = assertNotNull(diagnostics.report.value).lines()
        assertEquals("Diagnostics", report[0])
        assertEquals("Java: ${System.getProperty("java.version")} (${System.getProperty("java.vendor")})", report[2])
        assertEquals("App directory: ${app.directory}", report[5])
    }

    @Test
    fun `Report sends a report through the reporter guard's error reporters while the user allows reports`() = runBlocking {
        // A fixed clock makes both the report's Time entry and the file reporter's stamp equal 7.
        val clock = object : ClockProvider() {
            override fun now() = 7L
        }
        // Each call builds its own StorageKeyImpl, one for the file reporter and one for the
        // fetcher.
        fun storage() = StorageKeyImpl(clock, chain.settings, DispatcherProvider(), FileSink(chain.component))
        val errors = CompositeReporter(listOf(ConsoleReporter(ReporterSink(chain.component), chain.settings, clock), FileReporter(storage())))
        val events = ThrottledReporter(ThrottledFetcher(storage()), Duration.ofHours(2))
        val guard = ReporterGuard({ events }, { errors }, chain.settings)
        coordinator.connectionState.value = ConnectionState.Connected
        val report = ReportScreen(clock, LogTracker(), chain.settings, guard, ConnectionStateReader(coordinator),
            ChildFactory(ChildScreenFactory(chain.component)::create), chain.context)
        val service = chain.component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService)

        report.description.value = "No sound"
        report.send()
        // Reports are not yet allowed, so send sets this error.
        assertEquals("Error reports are off: allow them to send this report", report.error.value)
        report.allowReports()
        report.send()
        val text = (listOf("No sound", "Time: 7", "Connection: Connected", "Log:") + report.log.log).joinToString("\n")
        // The first three entries are left out of the comparison; the error reporter's entry has
        // no time, and the file reporter's ends in @7 from the fixed clock.
        assertEquals(listOf("errors: $text", "error-files: $text@7"), service.received.drop(3))
        report.stopReports()
        report.send()
        // The service records sends as "stream: report" and switches as "stream=enabled", so
        // counting ": " counts only sends, and the count is still 2 after stopReports.
        assertEquals(2, service.received.count { ": " in it })
    }

    @Test
    fun `About, Window and WindowHost open and lay out their windows`() {
        val windows = WindowStateHolder(ViewModelStub(), SettingsReader(chain.settings))
        // Builds a host screen for the window called name; when size is left null, the window gets
        // WindowSizer.DEFAULT.
        fun host(name: String, size: DpSize? = null) = WindowHostScreen(WindowLayout(LayoutMetrics()),
            WindowOpener(windows, WindowCallback(chain.component)), DispatcherProvider(), SessionTracker(), WindowHostScreenArgs(name, size))

        val first = host("a").open()
        val second = host("b", DpSize(300.dp, 200.dp)).open()
        assertEquals(listOf(48.dp, 48.dp, WindowSizer.DEFAULT), listOf(first.position.x, first.position.y, first.size))
        // The second window opens 32 dp further right and down than the first, at the size it
        // asked for.
        assertEquals(listOf(80.dp, 80.dp, DpSize(300.dp, 200.dp)), listOf(second.position.x, second.position.y, second.size))
        assertSame(first, host("a").open())
        val screen = WindowScreen(windows, chain.context)
        screen.close("a")
        assertEquals(setOf("b"), screen.open.value.keys)
        // A second close of the same name finds no open window and sets the error.
        screen.close("a")
        assertEquals("No window a is open", screen.error.value)
        assertEquals(WindowPosition(Alignment.Center), AboutScreen(AboutScreenArgs("Audio", "1.0"), chain.context).window.position)
    }
}
