/*
 * Checks that RootComponent gives each screen the settings it was built with, plus the window
 * state, presenters and codecs from its dependency lambda. It also checks that the lambda runs
 * lazily: not at construction, and only once for two screens.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class RootComponentTest {
    private val app = AppDirectory()

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `the root hands its screens the settings, window state and presenters it was built with`() {
        val settings = Dispatcher(app.settingsStore())
        val windowState = WindowStateHolder(ViewModelStub(), SettingsReader(settings))
        val presenters = PresenterFactory(NativePresenter(LocalServerBridge(localServerFacade(), TimeProvider(ClockProvider()))), PresenterImpl())
        val codecs = CodecRegistry()
        var lookups = 0
        // As AppComponent.createRootComponent builds it; the shared parts are looked up once, for the first screen.
        val root = RootComponent(ClockProvider(), settings, WindowSettingsHolder(app.windowSettingsStore()), presenters,
            windowState, MessageIdSource(), codecs, SessionTracker(),
            { lookups++; RootDependencies(codecs, presenters, windowState) }, RootContext())
        assertEquals(0, lookups)

        // Each screen simply returns what it was handed, so the results can be compared with the
        // parts the root was built from.
        val screens = List(2) { root.screen { s, parts -> listOf(s, parts.windowState, parts.presenters, parts.codecs) } }
        assertEquals(List(2) { listOf(settings, windowState, presenters, codecs) }, screens)
        assertEquals(1, lookups)
    }
}
