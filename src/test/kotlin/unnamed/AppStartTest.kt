package unnamed

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The start as main joins it: AppComponent's graph, controller and the window's screens. */
class AppStartTest {
    private val app = AppDirectory()
    private val scope = CoroutineScope(Job())

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        app.close()
    }

    @Test
    fun `every screen factory of AppComponent's graph yields its screen, the menu's and those opened with a device or stream`() {
        val graph = AppComponent().createAppGraph()
        val opened = menu + listOf("Capture" to CaptureScreenArgs("d"), "Playback" to PlaybackScreenArgs("d"),
            "DeviceDetails" to DeviceDetailsScreenArgs("d"), "Selection" to SelectionScreenArgs(Headers.Input),
            "StreamDetails" to StreamDetailsScreenArgs("s"), "StreamOptions" to StreamOptionsScreenArgs("s"),
            "StreamSelection" to StreamSelectionScreenArgs("d"), "StreamSetup" to StreamSetupScreenArgs("d", Headers.Output),
            "WindowHost" to WindowHostScreenArgs("w"))
        assertEquals(25, opened.size)
        for ((name, args) in opened) assertTrue(graph.create(name, args, ScreenContext(scope))::class.simpleName!!.startsWith(name), name)
    }

    @Test
    fun `closing stops the app and stores the main window's place, which the next start restores`() = runBlocking {
        val component = AppComponent()
        val first = component.createAppController()
        first.start().position = WindowPosition(40.dp, 60.dp)
        first.stop()
        component.createAppScope().coroutineContext.job.cancelAndJoin() // the app ends with its scope
        val next = AppComponent()
        assertEquals(WindowPosition(40.dp, 60.dp), next.createAppController().start().position)
        next.createAppScope().coroutineContext.job.cancelAndJoin() // so no later test meets this app
    }

    @Test
    fun `once started, the app handles the peer's messages on its bus and counts a legacy connection as connected`() = runBlocking {
        val component = AppComponent()
        component.createAppController().start()
        component.createMessageBus().post(MessageCodec().decode("""{"kind":"event","body":{"name":"battery","detail":"15%"}}"""))
        withTimeout(10_000) { component.createSharedEventQueue().posted.first { it == "battery: 15%" } }
        val coordinator = component.createConnectionHandler()
        coordinator.registry.add(LegacyConnection(ConnectTarget("127.0.0.1", 1)))
        withTimeout(10_000) { coordinator.connectionState.first { it == ConnectionState.Connected } }
        component.createAppScope().coroutineContext.job.cancelAndJoin()
    }
}
