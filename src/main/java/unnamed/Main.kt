package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The screens the main window's menu opens, with the arguments each is opened with. */
internal val menu = listOf(
    "Home" to null, "Devices" to DevicesScreenArgs(), "DeviceSelection" to null, "Connection" to null,
    "ConnectionStatus" to null, "Server" to null, "Sync" to null, "Settings" to null, "Preferences" to null,
    "Logs" to null, "Diagnostics" to null, "Report" to null, "Window" to null,
    "About" to AboutScreenArgs("Desktop audio", AppComponent::class.java.`package`?.implementationVersion ?: "development build"),
)

/** Starts the program: builds the app graph, starts its plugins and shows the main window at its stored place. */
fun main() {
    val app = AppComponent()
    val controller = app.createAppController()
    val windowState = runBlocking { controller.start() }
    app.createAppScope().launch { DirectoryWatchLoop(DirectoryWatcher()).run() }
    app.createAppScope().launch { PeerFinder(app).run() }
    val root = app.rootComponentFactory.invoke(RootContext()) as RootComponent
    application {
        Window({ runBlocking { controller.stop() }; exitApplication() }, windowState, title = "Desktop audio") {
            MaterialTheme { MainWindow(root, app.createAppGraph()) }
        }
    }
}

/** The first screen of [menu], with the menu to open the others and Back to return to the one before. */
@Composable
internal fun MainWindow(root: RootComponent, graph: AppGraph) {
    val context = ScreenContext(rememberCoroutineScope())
    fun open(entry: Pair<String, Any?>) = root.screen { _, _ -> graph.create(entry.first, entry.second, context) }
    var stack by remember { mutableStateOf(listOf(open(menu.first()))) }
    Row {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            menu.forEach { entry -> TextButton({ stack = stack + open(entry) }) { Text(entry.first) } }
            if (stack.size > 1) Button({ stack = stack.dropLast(1) }) { Text("Back") }
        }
        Column { stack.last().Content() }
    }
}
