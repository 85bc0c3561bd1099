/*
 * Checks the JSON settings store kept in a temporary app directory. Writes made through a
 * Dispatcher reach settings.json, and a corrupt file is reset to defaults and set aside. Unknown
 * keys are dropped, default values are never written, and a legacy properties file is taken over
 * once. Each test builds stores from the same AppDirectory, and the AfterTest hook closes it.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SettingsStoreTest {
    private val app = AppDirectory()

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `a setting written through the repository lands in settings json and a new store reads it back`() = runBlocking {
        // dispatch(true) sets the telemetry flag, as the file content checked below shows.
        Dispatcher(app.settingsStore()).dispatch(true)
        // Closing the stores before reading back makes the second store build its value from the
        // file on disk.
        app.closeStores()

        assertTrue(app.read("settings.json").contains("\"telemetryEnabled\":true"))
        assertTrue(Dispatcher(app.settingsStore()).query { it.telemetryEnabled }.first())
    }

    @Test
    fun `a corrupt settings file is replaced by the defaults and kept aside`() = runBlocking {
        app.write("settings.json", "{\"theme\": ")

        assertEquals(JsonSettings.DEFAULT, app.settingsStore().data.first())
        // The reset file holds only an empty object, because values equal to the defaults are not
        // written out.
        assertEquals("{}", app.read("settings.json"))
        assertEquals("{\"theme\": ", app.read("settings.json.corrupt"))
    }

    @Test
    fun `keys the settings do not know are skipped and default values are not written`() = runBlocking {
        app.write("settings.json", "{\"theme\":\"Dark\",\"removedOption\":3}")
        val store = app.settingsStore()

        assertEquals(Theme.Dark, store.data.first().theme)
        Dispatcher(store).dispatch(true)
        // The unknown key is gone after the write, and only the values that differ from the
        // defaults appear.
        assertEquals("{\"theme\":\"Dark\",\"telemetryEnabled\":true}", app.read("settings.json"))
    }

    @Test
    fun `the legacy settings are taken over once`() = runBlocking {
        app.write("settings.properties", "theme=light\ntelemetry=true\nwindow.width=800\n")
        // A fixed clock gives a known migration time, 1234, which shows up as the third field of
        // the migrated settings.
        val clock = object : ClockProvider() {
            override fun now() = 1234L
        }

        assertEquals(JsonSettings(Theme.Light, true, 1234L), app.settingsStore(clock).data.first())
        app.closeStores()
        // Changing the legacy file after the takeover has no effect: the next store still reports
        // the values migrated the first time.
        app.write("settings.properties", "theme=dark\ntelemetry=false\n")
        assertEquals(JsonSettings(Theme.Light, true, 1234L), app.settingsStore(clock).data.first())
    }

    @Test
    fun `without legacy settings nothing is migrated or written`() = runBlocking {
        assertEquals(JsonSettings.DEFAULT, app.settingsStore().data.first())
        // With no legacy file, settings.json is never created.
        assertFalse(okio.FileSystem.SYSTEM.exists(app.file("settings.json")))
    }
}
