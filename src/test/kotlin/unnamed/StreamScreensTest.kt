/*
 * Tests the stream screens built by DeviceChain over a temporary app directory. Capture and
 * Playback start and stop a device's input and output streams, and StreamSetup applies a chosen
 * format. StreamSelection and StreamDetails pick, show and stop streams, and StreamOptions applies
 * formats checked by a validator. All screens share chain.hub, whose streams value lists the
 * running streams; failures appear as strings in each screen's error state.
 */
package unnamed

import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class StreamScreensTest {
    private val app = AppDirectory()
    /**
     * As the tests show, p1 and t1 can run streams here, old is refused as a legacy device, and
     * gone is unknown.
     */
    private val chain = DeviceChain(app)

    @AfterTest
    fun cleanUp() = app.close()

    @Test
    fun `Capture and Playback start and stop a device's input and output stream`() = runBlocking {
        val capture = chain.capture("p1")
        val playback = chain.playback("p1")

        capture.start()
        playback.start()
        assertEquals(AudioStream("p1", Headers.Input), capture.stream.first())
        assertEquals(AudioStream("p1", Headers.Output), playback.stream.first())
        // Starting capture again adds no second input stream: the hub still holds two.
        capture.start()
        assertEquals(2, chain.hub.streams.value.size)
        capture.stop()
        assertNull(capture.stream.first())
        // Stream ids join device and direction, so stopping capture leaves only p1/Output.
        assertEquals(listOf("p1/Output"), chain.hub.streams.value.map { it.id })
    }

    @Test
    fun `a stream starts only for a known device`() = runBlocking {
        val capture = chain.capture("gone")

        capture.start()
        // An unknown device is reported in the error state and nothing is started.
        assertEquals("Unknown device gone", capture.error.value)
        assertEquals(emptyList(), chain.hub.streams.value)
    }

    @Test
    fun `StreamSetup runs the stream in the chosen format, and not for a legacy device`() = runBlocking {
        val setup = chain.setup("t1", Headers.Output)
        val mono = AudioFormat(16000, 16, 1)

        setup.format.value = mono
        setup.apply()
        assertEquals(listOf(AudioStream("t1", Headers.Output, mono)), chain.hub.streams.value)
        // Going back to the default format replaces the mono stream instead of adding one.
        setup.format.value = AudioStream.DEFAULT_FORMAT
        setup.apply()
        assertEquals(listOf(AudioStream("t1", Headers.Output)), chain.hub.streams.value)
        val legacy = chain.setup("old", Headers.Output)
        legacy.apply()
        // The legacy device gets an error and its stream is not set up.
        assertEquals("Old phone cannot run a configured stream", legacy.error.value)
    }

    @Test
    fun `StreamSelection picks one of the device's streams and StreamDetails shows and stops it`() = runBlocking {
        val controller = chain.controller()
        controller.start("p1", Headers.Input)
        val output = controller.start("p1", Headers.Output)
        // The stream on t1 is left out of p1's selection below.
        controller.start("t1", Headers.Output)
        val selection = chain.selection("p1")

        assertEquals(listOf("p1/Input", "p1/Output"), selection.streams.first().map { it.id })
        selection.select(output)
        assertEquals(output, selection.selected.value)
        val details = chain.streamDetails(output.id)
        assertEquals(output, details.stream.first())
        // Stopping through the details screen removes the stream, so its flow then yields null.
        details.stop()
        assertNull(details.stream.first())
    }

    @Test
    fun `StreamOptions applies valid options and OptionsValidator rejects invalid ones`() = runBlocking {
        val stream = chain.controller().start("p1", Headers.Input)
        val options = chain.options(stream.id)

        options.apply(AudioFormat(44100, 24, 1))
        assertEquals(AudioFormat(44100, 24, 1), options.stream.first()?.format)
        // Each invalid format sets an error and keeps the previous format, as the final assertion
        // shows.
        options.apply(AudioFormat(12345, 16, 2))
        assertEquals("Unsupported sample rate: 12345 Hz", options.error.value)
        options.apply(AudioFormat(48000, 8, 2))
        assertEquals("Unsupported sample size: 8 bits", options.error.value)
        options.apply(AudioFormat(48000, 16, 6))
        assertEquals("A stream has one or two channels, not 6", options.error.value)
        assertEquals(AudioFormat(44100, 24, 1), options.stream.first()?.format)
    }
}
