/*
 * Runs `AppComponent` against a real temporary app directory. The screen tests open screens in
 * `scope`, which `cleanUp` cancels before the directory goes away. Each test that starts the app
 * cancels and joins the app scope's job at its end, so the next test starts from a new app.
 */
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
    /**
     * This is the scope for every `ScreenContext` these tests create.
     */
    private val scope = CoroutineScope(Job())

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        app.close()
    }

    @Test
    fun `every screen factory of AppComponent's graph yields its screen, the menu's and those the lists open about a device, stream, window or direction`() {
        val graph = AppComponent().createAppGraph()
        fun open(name: String, args: Any? = null) = graph.create(name, args, ScreenContext(scope))
        val devices = open("Devices", DevicesScreenArgs()) as DevicesScreen
        // Gathers the menu's destinations together with those opened from Devices (for a device
        // and for a stream), from Window for "w" and from DeviceSelection for Input. The stream
        // destinations get an "s" prefix on their keys because `+` on maps keeps only the later
        // value for a shared key. The result is a list of name and args pairs.
        val opened = menu + (devices.opens(Device("d", "Phone")) + devices.opens(AudioStream("d", Headers.Output)).mapKeys { "s" + it.key } +
            (open("Window") as WindowScreen).opens("w") + (open("DeviceSelection") as DeviceSelectionScreen).opens(Headers.Input)).values.map { it.name to it.args }
        // `toMap` keeps one entry per screen name, so this counts 25 distinct names.
        assertEquals(25, opened.toMap().size)
        // Each name must give a screen whose class name begins with it, for example "Devices"
        // giving `DevicesScreen`; the name is the failure message.
        for ((name, args) in opened) assertTrue(open(name, args)::class.simpleName!!.startsWith(name), name)
    }

    @Test
    fun `closing stops the app and stores the main window's place, even after the Window screen's Close, which the next start restores`() = runBlocking {
        val component = AppComponent()
        val first = component.createAppController()
        // Moves the main window to (40, 60) before the Window screen's close and the stop.
        first.start().position = WindowPosition(40.dp, 60.dp)
        (component.createAppGraph().create("Window", null, ScreenContext(scope)) as WindowScreen).close("main")
        // Stopping after the window was closed must still store its position.
        first.stop()
        component.createAppScope().coroutineContext.job.cancelAndJoin() // the app ends with its scope
        val next = AppComponent()
        // A new component reads the same directory, so it must start at the stored position.
        assertEquals(WindowPosition(40.dp, 60.dp), next.createAppController().start().position)
        next.createAppScope().coroutineContext.job.cancelAndJoin() // so no later test meets this app
    }

    @Test
    fun `once the app has started, DeviceSelection lists this computer's input and output`() = runBlocking {
        val component = AppComponent()
        component.createAppController().start()
        val screen = component.createAppGraph().create("DeviceSelection", null, ScreenContext(scope)) as DeviceSelectionScreen
        // Takes one device list per `Headers` entry, in entry order, which the assertion below
        // expects to be input first and then output.
        val lists = Headers.entries.map { screen.available.getValue(it) }
        // Waits because the lists fill in only after the app has started.
        AudioRig.waitUntil { lists.all { it.value.isNotEmpty() } }
        assertEquals(listOf("Virtual Input", "Virtual Output"), lists.map { it.value.single().name })
        // Each `join` waits for its selection to be applied before the next step or the read.
        screen.select(Headers.Output, lists[1].value.single()).join()
        screen.select(Headers.Output, null).join()
        // Clearing the output choice leaves null as the first selected value.
        assertEquals(null, screen.selected.getValue(Headers.Output).first())
        component.createAppScope().coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun `once started, the app handles the peer's messages on its bus and counts a legacy connection as connected`() = runBlocking {
        val component = AppComponent()
        component.createAppController().start()
        // The decoded event is expected to show up in the queue as its name and detail joined by
        // ": ".
        component.createMessageBus().post(MessageCodec().decode("""{"kind":"event","body":{"name":"battery","detail":"15%"}}"""))
        // The timeout makes the test fail instead of hanging if the text never appears.
        withTimeout(10_000) { component.createSharedEventQueue().posted.first { it == "battery: 15%" } }
        val coordinator = component.createConnectionHandler()
        coordinator.registry.add(LegacyConnection(ConnectTarget("127.0.0.1", 1)))
        withTimeout(10_000) { coordinator.connectionState.first { it == ConnectionState.Connected } }
        component.createAppScope().coroutineContext.job.cancelAndJoin()
    }
}
