/*
 * Checks that ReporterGuard, wired like the app's own guard from a throttled event reporter and a
 * composite error reporter, turns both on or off together and keeps the choice in the Dispatcher's
 * settings store. Every reporter writes to the one CrashAnalyticsService held in the component's
 * Singletons cache, so the assertions read a single received list in call order. The clock is
 * pinned to 7, which is why the file-backed entries end in "@7". A stored choice is applied at
 * start without being written again, and a factory that builds a new reporter on each call is
 * refused when the guard is built.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.FileSystem

class ReporterGuardTest {
    private val app = AppDirectory()
    private val component = object : ScopedComponent {
        override val cache = Singletons()
    }
    private val clock = object : ClockProvider() {
        override fun now() = 7L
    }

    @AfterTest
    fun cleanUp() = app.close()

    /**
     * A getter, not a stored field: every read looks the service up in the cache under its KEY, so
     * the reporters and the assertions see the same instance.
     */
    private val service get() = component.cache.getOrCreate(CrashAnalyticsService.KEY, ::CrashAnalyticsService)

    /** The guard as AppComponent builds it: the throttled event reporter, then the composite error reporter. */
    private fun guard(settings: Dispatcher): ReporterGuard {
        // A local function so that each file-backed reporter gets its own StorageKeyImpl over the
        // same clock, settings and component.
        fun storage() = StorageKeyImpl(clock, settings, DispatcherProvider(), FileSink(component))
        val errors = CompositeReporter(listOf(
            ConsoleReporter(ReporterSink(component), settings, clock),
            FileReporter(storage()),
        ))
        val events = ThrottledReporter(ThrottledFetcher(storage()), java.time.Duration.ofHours(2))
        // The factories return reporters that were already built, so every call yields the same
        // instance, which the guard requires (see the last test).
        return ReporterGuard({ events }, { errors }, settings)
    }

    @Test
    fun `the guard switches event and error reporting together and stores the choice`() = runBlocking {
        val settings = Dispatcher(app.settingsStore())
        val guard = guard(settings)

        guard.runWithFlag(true)
        assertEquals(listOf("events=true@7", "errors=true", "error-files=true@7"), service.received)
        assertTrue(settings.query { it.telemetryEnabled }.first())

        service.received.clear()
        guard.runLocked()
        assertEquals(listOf("events=false@7", "errors=false", "error-files=false@7"), service.received)
        assertFalse(settings.query { it.telemetryEnabled }.first())
        // Switching off leaves an empty JSON object, so false is not written as an explicit field.
        assertEquals("{}", app.read("settings.json"))
    }

    @Test
    fun `at start the stored choice switches reporting on without storing it again`() = runBlocking {
        guard(Dispatcher(app.settingsStore())).waitUntilIdle()
        // With nothing stored, nothing is reported and no settings file is created.
        assertEquals(emptyList(), service.received)
        assertFalse(FileSystem.SYSTEM.exists(app.file("settings.json")))
        app.closeStores()

        app.write("settings.json", "{\"telemetryEnabled\":true}")
        guard(Dispatcher(app.settingsStore())).waitUntilIdle()
        assertEquals(listOf("events=true@7", "errors=true", "error-files=true@7"), service.received)
        // The stored choice is applied, but the file keeps exactly the text that was written.
        assertEquals("{\"telemetryEnabled\":true}", app.read("settings.json"))
    }

    @Test
    fun `reporters that are not singletons are refused`() {
        val settings = Dispatcher(app.settingsStore())
        val errors = CompositeReporter(emptyList())
        assertFailsWith<IllegalStateException> {
            // This event factory builds a new ThrottledReporter on every call, so building the
            // guard throws IllegalStateException.
            ReporterGuard({ ThrottledReporter(ThrottledFetcher(StorageKeyImpl(clock, settings, DispatcherProvider(), FileSink(component))), java.time.Duration.ZERO) }, { errors }, settings)
        }
    }
}
