/*
 * Builds an `AppGraph` from a builder that has modules for Devices and Capture, plus factories for
 * those two and StreamDetails. The test checks that a screen is created only when a module and a
 * factory share its name. StreamDetails has a factory but no module, and Home has neither, so both
 * get the fallback's screen with a "No screen named …" error.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AppGraphTest {
    /**
     * Sets the app-directory property for `DeviceChain`'s use; `cleanUp` closes it after each
     * test.
     */
    private val app = AppDirectory()
    private val chain = DeviceChain(app)
    private val context = ScreenContext(CoroutineScope(Job()))

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `the graph builds the screen whose module and factory carry the name, and the fallback's screen for any other`() {
        val builder = AppGraphBuilder()
        builder.modules += listOf(DevicesModule(), CaptureModule())
        builder.factories += listOf(DevicesScreenFactory { args, _ -> chain.devices(args.selectedId) },
            CaptureScreenFactory { args, _ -> chain.capture(args.deviceId) },
            StreamDetailsScreenFactory { args, _ -> chain.streamDetails(args.streamId) })
        builder.fallback = FallbackHandler()
        val graph = AppGraph(builder)

        // The Devices factory receives the args, so the screen's selection is "p1".
        assertEquals("p1", assertIs<DevicesScreen>(graph.create("Devices", DevicesScreenArgs("p1"), context)).selected.value)
        assertIs<CaptureScreen>(graph.create("Capture", CaptureScreenArgs("p1"), context))
        // A factory with no matching module is not enough: the fallback answers.
        assertEquals("No screen named StreamDetails", graph.create("StreamDetails", StreamDetailsScreenArgs("x"), context).error.value)
        assertEquals("No screen named Home", graph.create("Home", null, context).error.value)
    }
}
