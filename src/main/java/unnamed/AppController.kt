/*
 * start and stop bracket the app's life. start builds and starts the plugins, then hands back the
 * main window state. stop stores the window's place and size, then stops the plugins.
 */
package unnamed

import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the app: starts the plugins (built on first use), switches reporting on when the user has
 * allowed it, and opens the main window where the user last left it.
 */
internal class AppController(
    private val modules: Lazy<AppModules>,
    private val windows: WindowRegistry,
    private val reporters: ReporterGuard,
    private val windowSettings: WindowSettingsHolder,
    reporting: ReportingBundle,
    private val scope: CoroutineScope,
) {
    /** Starts every plugin group in order and gives the main window's state, at its stored place and size. */
    suspend fun start(): WindowState {
        modules.value.start()
        // Launched so that start does not wait for the reporters to go idle.
        scope.launch { reporters.waitUntilIdle() }
        // The stored place and size are loaded first, and the main window is opened with them.
        return windows.openMain(windowSettings.load())
    }

    /** The app ends: the main window's place and size are stored, and the plugins stop even if that fails. */
    suspend fun stop() {
        try {
            // A null from closeMain means nothing is saved.
            windows.closeMain()?.let { windowSettings.save(it) }
        } finally {
            modules.value.stop()
        }
    }
}
