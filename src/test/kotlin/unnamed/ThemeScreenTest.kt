/*
 * Tests the theme settings screen against the settings Dispatcher built over app's settings store.
 * The first test runs ThemeSettingsSource's presenter on scope and puts every model it returns
 * into models. It then waits there for the expected options before it checks the stored theme, the
 * Logger lines and the navigator stack. The second test renders AppTheme into a 4 by 4
 * ImageComposeScene and polls one pixel until it shows the surface colour of each saved theme.
 * cleanUp cancels the presenter scope before it closes app.
 */
package unnamed

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.toArgb
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.skia.Bitmap

/** The theme screen as AppComponent's graph builds it, run as a presenter. */
class ThemeScreenTest {
    private val app = AppDirectory()
    private val settings = Dispatcher(app.settingsStore())
    /**
     * Main lies under Theme on the stack, so NavigateBack should leave only Main.
     */
    private val navigator = AppNavigator(Destination("Main")).apply { navigate(Destination("Theme")) }
    private val scope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * Stays null until the presenter gives its first model, and options skips that null.
     */
    private val models = MutableStateFlow<ScreenModel?>(null)

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        app.close()
    }

    /**
     * Waits up to 10 seconds for the first model whose items satisfy predicate; the filter already
     * rejects null, so the !! never throws.
     */
    private suspend fun options(predicate: (List<ThemeOption>) -> Boolean) =
        withTimeout(10_000) { models.first { it?.items != null && predicate(it.items as List<ThemeOption>) }!! }

    @Test
    fun `the theme screen lists the themes, saves the chosen one, records the change, and back pops`() = runBlocking {
        val screen = ThemeSettingsSource(settings, navigator)
        scope.launchPresenter({}) { models.value = screen.present() }
        val shown = options { true }
        assertEquals(Theme.entries.map { ThemeOption(it, it == Theme.System) }, shown.items)

        shown.onEvent(ThemeSelected(ThemeOption(Theme.Dark, false)))
        // single throws, and so fails the test, when a model has no selected option or more than
        // one.
        options { it.single { option -> option.selected }.mode == Theme.Dark }
        assertEquals(Theme.Dark, settings.query { it.theme }.first())
        assertTrue("EVENT settings changed_theme dark" in Logger.lines())
        assertTrue("PROPERTY theme=dark" in Logger.lines())

        shown.onEvent(NavigateBack)
        assertEquals(listOf("Main"), navigator.stack.value.map { it.name })
    }

    @Test
    fun `the window takes the stored theme's colours at once`() = runBlocking {
        val scene = ImageComposeScene(4, 4) { AppTheme(settings.query { it.theme }) {} }.apply { render() }
        suspend fun shows(theme: Theme, background: Int) = withTimeout(10_000) {
            settings.saveThemeMode(theme)
            // Polls every 20 ms until pixel (1, 1) has the expected ARGB value; withTimeout fails
            // the test after 10 seconds.
            while (Bitmap.makeFromImage(scene.render()).getColor(1, 1) != background) delay(20)
        }
        shows(Theme.Dark, darkColors().surface.toArgb())
        shows(Theme.Light, lightColors().surface.toArgb())
        scene.close()
    }
}
