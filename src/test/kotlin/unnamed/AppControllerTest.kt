/*
 * Tests AppController's lifecycle against real stores in an AppDirectory. It covers plugin groups
 * starting in order and stopping, a failing plugin leaving the others running, and saving and
 * restoring the main window's place and size, including taking over the old properties file.
 * Recorder logs its start synchronously and its stop from the finally of its coroutine, so the log
 * shows both order and cancellation. cleanUp cancels the shared scope and closes the directory
 * after each test.
 */
package unnamed

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.datastore.core.DataStore
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class AppControllerTest {
    private val app = AppDirectory()
    /**
     * SupervisorJob keeps sibling plugins running when one child fails.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + ExceptionHandlerPart())
    /**
     * Plugins log from Default threads while the test reads the log, so the list must tolerate
     * concurrent access.
     */
    private val log = CopyOnWriteArrayList<String>()

    @AfterTest
    fun cleanUp() {
        appScope.cancel()
        app.close()
    }

    /** Logs its start, and its stop when its work is cancelled. */
    private inner class Recorder(private val name: String) : Plugin {
        lateinit var job: Job

        override fun start(scope: CoroutineScope) {
            log += "start $name"
            // UNDISPATCHED runs the coroutine up to awaitCancellation before launch returns. job
            // is then set and live as soon as start returns.
            job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                try { awaitCancellation() } finally { log += "stop $name" }
            }
        }
    }

    /**
     * Takes the five groups in AppModules order; a call with fewer than five sets throws.
     */
    private fun modules(vararg groups: Set<Plugin>) = AppModules(appScope, groups[0], groups[1], groups[2], groups[3], groups[4])

    /** The controller as AppComponent.createAppController builds it. */
    private fun controller(
        modules: AppModules = modules(emptySet(), emptySet(), emptySet(), emptySet(), emptySet()),
        windowStore: DataStore<JsonWindowSettings> = app.windowSettingsStore(),
    ): AppController {
        val settings = Dispatcher(app.settingsStore())
        val component = object : ScopedComponent {
            override val cache = Singletons()
        }
        val errors = CompositeReporter(emptyList())
        val events = ThrottledReporter(ThrottledFetcher(StorageKeyImpl(ClockProvider(), settings, DispatcherProvider(),
            FileSink(component))), java.time.Duration.ofHours(2))
        val windowState = WindowStateHolder(ViewModelStub(), SettingsReader(settings))
        return AppController(LazyHolder { modules }, WindowRegistry(ViewModelStub(), windowState, WindowPositioner(), WindowSizer()),
            ReporterGuard({ events }, { errors }, settings), WindowSettingsHolder(windowStore),
            ReportingBundle(EmbedFactory(), errors, events), appScope)
    }

    @Test
    fun `the controller starts the plugin groups in order and stops them when the app ends`() = runBlocking {
        val names = listOf("main", "queue", "default", "platform", "late")
        val platform = PlatformState()
        val main = setOf(Recorder("main"), PlatformPlugin(StatusReporter(), platform, TimerSource(), PermissionChecker()))
        // Each group after the first gets a Recorder plus a DefaultPlugin.
        val controller = controller(modules(main, *names.drop(1).map { setOf(Recorder(it), DefaultPlugin()) }.toTypedArray()))

        controller.start()
        // Starts are logged in group order: main, queue, default, platform, late.
        assertEquals(names.map { "start $it" }, log)
        // Waits up to 5 s for the platform plugin to report active.
        withTimeout(5_000) { platform.active.first { it } }

        controller.stop()
        // Stops are compared as a set, so the order of cancellation is not checked.
        assertEquals(names.map { "stop $it" }.toSet(), log.drop(names.size).toSet())
        assertFalse(platform.active.value)
    }

    @Test
    fun `a plugin that fails leaves the other plugins running`() = runBlocking {
        val failing = object : Plugin {
            lateinit var job: Job

            override fun start(scope: CoroutineScope) {
                job = scope.launch { throw IllegalStateException("plugin failed") }
            }
        }
        val other = Recorder("other")
        modules(setOf(failing), setOf(other), emptySet(), emptySet(), emptySet()).start()

        // Joining the failed job waits for its failure before the sibling is checked.
        failing.job.join()
        assertTrue(other.job.isActive)
    }

    @Test
    fun `the plugins stop even when the main window cannot be stored`() = runBlocking {
        val full = object : DataStore<JsonWindowSettings> {
            override val data = flowOf(JsonWindowSettings.DEFAULT)

            override suspend fun updateData(transform: suspend (JsonWindowSettings) -> JsonWindowSettings) =
                throw IOException("disk full")
        }
        val controller = controller(modules(setOf(Recorder("main")), emptySet(), emptySet(), emptySet(), emptySet()), full)

        controller.start()
        // stop rethrows the store's IOException, yet the log below shows main was stopped anyway.
        assertFailsWith<IOException> { controller.stop() }
        assertEquals(listOf("start main", "stop main"), log)
    }

    @Test
    fun `the main window's place and size are stored when it closes and restored at the next start`() = runBlocking {
        val controller = controller()
        val window = controller.start()
        window.position = WindowPosition(120.dp, 80.dp)
        window.size = DpSize(1024.dp, 700.dp)
        controller.stop()
        // The stores are closed before the file is read and before a new controller opens them
        // again.
        app.closeStores()

        // The JSON leaves out the null legacyMigratedAt field.
        assertEquals("{\"x\":120,\"y\":80,\"width\":1024,\"height\":700}", app.read("main_window_settings.json"))
        // A fresh controller reads the saved settings back.
        val next = controller().start()
        assertEquals(WindowPosition(120.dp, 80.dp), next.position)
        assertEquals(DpSize(1024.dp, 700.dp), next.size)
    }

    @Test
    fun `with nothing stored the system places the main window at the default size and no place is stored`() = runBlocking {
        val controller = controller()
        val window = controller.start()
        assertEquals(WindowPosition.PlatformDefault, window.position)
        assertEquals(DpSize(800.dp, 600.dp), window.size)

        controller.stop()
        app.closeStores()
        // x and y are absent because PlatformDefault is unspecified and stores nulls, which the
        // JSON leaves out.
        assertEquals("{\"width\":800,\"height\":600}", app.read("main_window_settings.json"))
    }

    @Test
    fun `the old storage's window place is taken over and the mark of it survives a save`() = runBlocking {
        // The old properties file holds the window's place and size.
        app.write("settings.properties", "window.x=5\nwindow.y=6\nwindow.width=640\nwindow.height=480\n")
        val clock = object : ClockProvider() {
            // A fixed time makes the migration mark a known value, 1234.
            override fun now() = 1234L
        }
        val controller = controller(windowStore = app.windowSettingsStore(clock))
        val window = controller.start()
        assertEquals(WindowPosition(5.dp, 6.dp), window.position)
        assertEquals(DpSize(640.dp, 480.dp), window.size)

        window.size = DpSize(700.dp, 500.dp)
        controller.stop()
        app.closeStores()
        // The size changed to 700 × 500, yet legacyMigratedAt 1234 remains, because save copies it
        // from the stored value.
        assertEquals("{\"x\":5,\"y\":6,\"width\":700,\"height\":500,\"legacyMigratedAt\":1234}",
            app.read("main_window_settings.json"))
    }
}
