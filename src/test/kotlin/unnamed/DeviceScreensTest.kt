/*
 * Drives the devices and device-details screens built by DeviceChain against the seeded hub. Each
 * test first starts a stream through the controller, so the screens have something to list, adjust
 * or stop. Each test gets a fresh AppDirectory and chain, and the directory is closed after the
 * test.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class DeviceScreensTest {
    private val app = AppDirectory()
    private val chain = DeviceChain(app)

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `Devices lists the known devices by name and removing one ends its streams`() = runBlocking {
        chain.controller().start("t1", Headers.Output)
        val screen = chain.devices("t1")

        // Names come back sorted by name, not in the seeded order Tablet, Phone, Old phone.
        assertEquals(listOf("Old phone", "Phone", "Tablet"), screen.devices.first().map { it.name })
        // A stream id is the device id and the direction joined by a slash.
        assertEquals(listOf("t1/Output"), screen.streams.first().map { it.id })
        screen.remove("t1")
        assertEquals(listOf("Old phone", "Phone"), screen.devices.first().map { it.name })
        assertEquals(emptyList(), chain.hub.streams.value)
        // The screen was opened with t1 selected, so removing that device also clears the
        // selection.
        assertNull(screen.selected.value)
    }

    @Test
    fun `DeviceDetails renames the device, sets the volume, mute and latency of its stream and stops it`() = runBlocking {
        val stream = chain.controller().start("p1", Headers.Input)
        val screen = chain.deviceDetails("p1")

        // Leading and trailing spaces are trimmed, so the stored name is Pixel.
        screen.rename("  Pixel ")
        screen.setVolume(stream.id, 40)
        screen.setMuted(stream.id, true)
        screen.setLatency(stream.id, 250)
        assertEquals("Pixel", screen.device.first()?.name)
        assertEquals(listOf(stream.copy(volume = 40, muted = true, latencyMs = 250)), screen.streams.first())
        screen.stop(stream.id)
        assertEquals(emptyList(), screen.streams.first())
        assertNull(screen.error.value)
    }

    @Test
    fun `DeviceDetails keeps the volume within 0 to 100 and shows why an action failed`() = runBlocking {
        val stream = chain.controller().start("p1", Headers.Input)
        val screen = chain.deviceDetails("p1")

        screen.setVolume(stream.id, 150)
        // The requested 150 is clamped to the top of the 0 to 100 range; this is read straight
        // from hub state rather than through the screen.
        assertEquals(100, chain.hub.streams.value.single().volume)
        screen.rename(" ")
        assertEquals("A device name cannot be blank", screen.error.value)
        screen.setLatency(stream.id, -1)
        assertEquals("A latency cannot be negative", screen.error.value)
        screen.stop(stream.id)
        // The stream no longer exists after stop, so muting it reports that no stream is running,
        // naming it by device and direction.
        screen.setMuted(stream.id, true)
        assertEquals("No stream p1/Input is running", screen.error.value)
        val unknown = chain.deviceDetails("gone")
        unknown.rename("x")
        assertEquals("Unknown device gone", unknown.error.value)
    }
}
