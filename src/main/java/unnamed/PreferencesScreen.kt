/*
 * Shows a radio button for each theme, selected for the current theme in settings, and writes a
 * clicked theme back through a settings update.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Chooses the app's theme, which is kept in settings.json. */
class PreferencesScreen(private val settings: Dispatcher, context: ScreenContext) : Screen() {
    val theme: Flow<Theme> = settings.query { it.theme }

    /**
     * copy leaves every other setting unchanged.
     */
    suspend fun setTheme(theme: Theme) = settings.update { it.copy(theme = theme) }

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Null until the first setting arrives, so no button is selected at first.
        val current by theme.collectAsState(null)
        Row {
            Theme.entries.forEach { theme ->
                RadioButton(theme == current, { scope.launch { setTheme(theme) } })
                Text(theme.name)
            }
        }
    }
}
