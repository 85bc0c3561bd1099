/*
 * Entry point and top-level window UI. main builds the app graph, starts the controller and the
 * background loops, then runs the Compose application, whose single window shows the themed main
 * window. MainWindow turns the navigator's top destination into a screen and rebuilds it when the
 * stack changes, with authorization prompts above it. Closing the window ends connections and
 * stops the controller before the application exits.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The screens the main window's menu opens, with the arguments each is opened with. */
internal val menu = listOf(
    "Main" to null, "Home" to null, "Devices" to DevicesScreenArgs(), "DeviceSelection" to null, "Connection" to null,
    "ConnectionStatus" to null, "Server" to null, "Sync" to null, "Settings" to null, "Preferences" to null,
    "Logs" to null, "Diagnostics" to null, "Report" to null, "Window" to null, "Theme" to null,
    "About" to AboutScreenArgs("Desktop audio", AppComponent::class.java.`package`?.implementationVersion ?: "development build"),
)

/** Starts the program: builds the app graph, starts its plugins and shows the main window at its stored place. */
fun main() {
    val app = AppComponent()
    val controller = app.createAppController()
    // Blocks until start finishes, so the window state it returns exists before the window is
    // shown.
    val windowState = runBlocking { controller.start() }
    // The watch loop, the peer finder and the sign-in each run as their own coroutine, launched
    // before the UI starts.
    app.createAppScope().launch { DirectoryWatchLoop(DirectoryWatcher()).run() }
    val finder = PeerFinder(app)
    app.createAppScope().launch { finder.run() }
    app.createAppScope().launch { app.createAccountSignIn().run() }
    // Prefers the finder's service when both are non-null; Eagerly starts sharing at once, and the
    // value stays null until both sources have emitted.
    val authorizing = combine(finder.authorizing, app.createPhoneConnections().authorizing) { found, dialled -> found ?: dialled }.stateIn(app.createAppScope(), SharingStarted.Eagerly, null)
    val root = app.rootComponentFactory.invoke(RootContext()) as RootComponent
    @Suppress("UNCHECKED_CAST")
    val theme = Dispatcher(app.createSettingsDataStore() as JsonDataStore<JsonSettings>).query { it.theme }
    application {
        // On close, all registered connections end and then the controller stops, both blocking
        // the UI thread, before the application exits.
        Window({ runBlocking { app.createConnectionHandler().registry.closeAll(); controller.stop() }; exitApplication() }, windowState, title = "Desktop audio") {
            AppTheme(theme) { MainWindow(root, app.createAppGraph(), app.createNavigator(), authorizing) }
        }
    }
}

/** [content] in the colours of the stored [theme]: dark, light, or as the system is. */
@Composable
internal fun AppTheme(theme: Flow<Theme>, content: @Composable () -> Unit) {
    // System is assumed until the stored theme arrives.
    val mode by theme.collectAsState(Theme.System)
    // Light gives light colours even when the system is dark; only System follows the system
    // setting.
    val dark = mode == Theme.Dark || mode == Theme.System && isSystemInDarkTheme()
    MaterialTheme(if (dark) darkColors() else lightColors()) { Surface(Modifier.fillMaxSize(), content = content) }
}

/**
 * The navigator's top screen (the Main screen first), with the menu to open the others and Back to
 * return; above it, the peers waiting for [authorizing]'s answer.
 */
@Composable
internal fun MainWindow(root: RootComponent, graph: AppGraph, navigator: AppNavigator, authorizing: StateFlow<AuthService?>) {
    val context = ScreenContext(rememberCoroutineScope(), navigator)
    val stack by navigator.stack.collectAsState()
    // Never fails, because pop always keeps the first destination.
    val top = stack.last()
    // Rebuilt when the stack size or the top changes; going from A to B and then Back makes a new
    // A rather than reusing the earlier one.
    val screen = remember(stack.size, top) { root.screen { _, _ -> graph.create(top.name, top.args, context) } }
    Row {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // Each button pushes a destination even when it is already on top, which grows the
            // stack and builds a new screen.
            menu.forEach { (name, args) -> TextButton({ navigator.navigate(Destination(name, args)) }) { Text(name) } }
            if (stack.size > 1) Button(navigator::pop) { Text("Back") }
        }
        Column {
            // When a service is present, its pending requests are listed above the screen.
            authorizing.collectAsState().value?.let { AuthorizationPrompts(it) }
            screen.Content()
        }
    }
}

/** Each peer that asks [auth] for a session, to allow or deny. */
@Composable
internal fun AuthorizationPrompts(auth: AuthService) {
    auth.requests.collectAsState().value.keys.forEach { prompt ->
        Row {
            // Falls back to the session id when the peer gives no name.
            Text("${prompt.name ?: prompt.sessionId} asks to connect")
            // Allow and Deny answer the same prompt with true or false.
            Button({ auth.answer(prompt, true) }) { Text("Allow") }
            TextButton({ auth.answer(prompt, false) }) { Text("Deny") }
        }
    }
}
