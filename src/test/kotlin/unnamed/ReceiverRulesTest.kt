/*
 * Checks rules that the legacy receiver relies on. An AppComponent and an AppComponent2 made under
 * it must share app-wide cached objects, whichever side builds them first. SettingsHandler must
 * turn the phone's volume lines into a session volume clamped to 0..1. TimerController's silence
 * wait must restart on each sign of life. components() builds the connection component with a
 * registry whose register call errors, so nothing here opens a transport.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest

/** The rules the receiver of a legacy connection rests on. */
class ReceiverRulesTest {
    private val directory = AppDirectory()
    private val apps = mutableListOf<AppComponent>()

    @AfterTest
    fun cleanUp() {
        // Cancelling each app's scope stops the coroutines its components started there.
        apps.forEach { it.createAppScope().cancel() }
        directory.close()
    }

    /** An app component and a connection component under it, as RetryScheduler makes them, without a transport. */
    private fun components(): Pair<AppComponent, AppComponent2> {
        val app = AppComponent().also { apps += it }
        return app to AppComponent2(object : ParentComponent(app), ScopedComponent {
            override val cache = Singletons()
            override fun registry() = object : ComponentRegistry {
                override val peerName = "nobody"
                // Any path that tries to register a connection fails at once, which keeps these
                // tests off the network.
                override fun register(connection: DeviceConnectionImpl) = error("No transport here")
            }
        })
    }

    /** Each key both components cache app-wide, as the app and the connection component ask for it. */
    private val shared = mapOf<String, Pair<(AppComponent) -> Any?, (AppComponent2) -> Any?>>(
        "j7 qw2" to Pair({ it.createSelectionDataSource() }, { it.udpTransport }),
        "zf" to Pair({ it.createDispatcherHost() }, { it.retryPolicy }),
        "y5e v5e" to Pair({ it.createDeviceSelector() }, { it.legacySpecStore }),
        "h8ip" to Pair({ it.createConnectionHandler() }, { it.useCaseBundle }),
        "kq6" to Pair({ it.createStatusReporter() }, { AppComponent2.createKeepAliveConfig(it) }),
        "qoc jd3" to Pair({ it.createAppModules() }, { it.presenceTracker; AppComponent2.createDecoderSettings(it) }),
        "tz5 scope fz2" to Pair({ it.createLoggerSinkImpl(); it.createAppScope() }, { it.legacyConnectionStore; it.clock }),
    )

    @Test
    fun `the app and a connection component take each shared key for the same object, whichever builds it first`() {
        // Both orders run, each on fresh components, because whichever side builds a key first
        // caches the object that the other side must then receive.
        for (appFirst in listOf(true, false)) {
            val (app, child) = components()
            // A key cached as a class the other component cannot take fails the other's cast.
            shared.forEach { (_, sides) ->
                if (appFirst) sides.first(app) else sides.second(child)
                if (appFirst) sides.second(child) else sides.first(app)
            }
            // Besides surviving both orders, these two keys must give the very same instance from
            // both sides.
            assertSame(app.createSelectionDataSource(), child.udpTransport)
            assertSame(app.createDeviceSelector(), child.legacySpecStore)
        }
    }

    @Test
    fun `the phone's volume lines set the session volume within 0 to 1, and other lines leave it`() = runBlocking {
        val (_, child) = components()
        val settings = child.settingsStore
        val handler = SettingsHandler(settings)
        // Each line is handled in turn and the volume is read right after it, so the list records
        // the effect of every line in order.
        val volumes = listOf("volume 0.3", "volume loud", "volumes 0.1", "ping", "volume 7", "volume -2").map {
            handler.handle(it, child.connectionFacade)
            settings.volume.value
        }
        // Only a volume line with a number changes the value. 0.3 is taken, while loud, volumes
        // and ping leave 0.3, and 7 and -2 are clamped to 1 and 0.
        assertEquals(listOf(0.3f, 0.3f, 0.3f, 0.3f, 1f, 0f), volumes)
        child.connectionFacade.scope.cancel()
    }

    @Test
    fun `a sign of life starts the keep-alive wait again`() = runTest {
        val clock = object : ClockProvider() {
            // The clock reads the test scheduler's virtual time, so the delays take no real time
            // and the returned time is exact.
            override fun now() = testScheduler.currentTime
        }
        val state = TimerState().apply { timeoutMillis.value = 100 }
        val silence = async {
            // awaitSilence returns after timeoutMillis without a sign of life, and the virtual
            // time at that moment is the result.
            TimerController(DeviceCache(), TimeoutTracker(clock, ElapsedTimer(clock))).awaitSilence(state)
            testScheduler.currentTime
        }
        delay(60)
        // Calling alive at 60 restarts the 100 ms wait, so silence ends at 60 + 100 = 160 rather
        // than at 100.
        state.alive()
        assertEquals(160, silence.await())
    }
}
