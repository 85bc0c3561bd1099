/*
 * Checks that the device selection screens save the chosen input and output devices through
 * DeviceFactory into configs/audio-devices.json, and that a fresh DeviceFactory reads them back. A
 * SelectionHolder is filled with fixed device lists for both directions, and the screens select
 * from those lists. The stores are closed before the file is read, and entries that can't be read
 * as a choice give no selection rather than an error.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.FileSystem

class SelectionScreensTest {
    /**
     * A new directory is created for each test instance and closed after each test, so no test
     * sees another test's config files.
     */
    private val app = AppDirectory()
    private val microphone = Device("mic", "Microphone")
    private val speakers = Device("spk", "Speakers")
    private val holder = SelectionHolder(SelectionStoreImpl().apply {
        devices(Headers.Input).value = listOf(microphone)
        devices(Headers.Output).value = listOf(speakers, Device("hp", "Headphones"))
    })

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `DeviceSelection and Selection store the chosen input and output devices in configs audio-devices json`() = runBlocking {
        val devices = DeviceFactory(app.audioDevicesStore(), holder)
        val context = ScreenContext(this)
        val both = DeviceSelectionScreen(devices, context)
        val output = SelectionScreen(devices, holder, context, SelectionScreenArgs(Headers.Output))

        assertEquals(listOf(microphone), both.available.getValue(Headers.Input).value)
        both.select(Headers.Input, microphone).join()
        // Index 1 is Headphones, and Speakers is chosen afterwards. Only Speakers reaches the
        // file, so a later choice replaces an earlier one for the same direction.
        output.select(output.available.value[1]).join()
        output.select(speakers).join()
        assertEquals(speakers, output.selected.first())
        // The file is read only after the stores are closed. It is compared as an exact string, so
        // field order and the absence of whitespace both matter.
        app.closeStores()

        val file = app.read("configs/audio-devices.json")
        assertEquals("""{"configs":[{"direction":"Input","id":"mic","name":"Microphone"},""" +
            """{"direction":"Output","id":"spk","name":"Speakers"}]}""", file)
        val reread = DeviceFactory(app.audioDevicesStore(), holder)
        assertEquals(microphone, reread.selected(Headers.Input).first())
    }

    @Test
    fun `a direction without a readable choice has none`() = runBlocking {
        FileSystem.SYSTEM.createDirectories(app.file("configs"))
        // The Input entry has an object where the id should be, and the Output entry has no id at
        // all. Neither can be read as a choice, so both directions report null instead of failing.
        app.write("configs/audio-devices.json", """{"configs":[{"direction":"Input","id":{}},{"direction":"Output"}]}""")
        val devices = DeviceFactory(app.audioDevicesStore(), holder)

        assertNull(devices.selected(Headers.Input).first())
        assertNull(devices.selected(Headers.Output).first())
    }
}
