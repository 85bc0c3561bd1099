/*
 * Tests the export exchange and the export controller. The exchange writes length-prefixed JSON
 * blocks to an output stream in this order: the request, the result taken from the preloaded
 * results channel, and, when the options are forced, an empty options block. The peer's answer
 * comes from a second preloaded TaskChannel. The controller combines a stream of size sets and a
 * target stream and passes the matching requests to its handler.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ExportTest {
    private val phone = ExportMode.Platform("phone")
    private val desktop = ExportMode.Platform(DesktopCheck.DESKTOP)
    private val request = ExportRequest(Size("large", 1024), true, 3, phone, "software")

    /** Runs one exchange with the peer's two answers; gives the result and the blocks written. */
    private suspend fun exchange(request: ExportRequest, forced: Boolean?, response: ExportMode): Pair<ExportOptions?, List<String>> {
        val output = ByteArrayOutputStream()
        val results = TaskChannel().apply { send(ExportResult(ExportBody("made", ExportOptions(forced)))) }
        val responses = TaskChannel().apply { send(ResponseInfo(response)) }
        val options = ExportExchange(ExportOwner(), output, results, responses).handle(request)
        val input = DataInputStream(output.toByteArray().inputStream())
        // Each block is a big-endian 4-byte length read by readInt, followed by that many bytes;
        // blocks are read until the stream is exhausted.
        val blocks = generateSequence { if (input.available() > 0) String(input.readNBytes(input.readInt())) else null }
        return options to blocks.toList()
    }

    @Test
    fun `export writes its JSON blocks in order and returns the options when the peer forces them`() = runTest {
        val (options, blocks) = exchange(request, forced = true, response = phone)
        assertEquals(ExportOptions(), options)
        // Every request field is written as a string, cache and frame included, and the target is
        // nested under size.
        assertEquals(listOf(
            """{"format":"large","cache":"true","frame":"3","background":"phone","render":"software","size":{"name":"large","size":1024}}""",
            """{"data":"made","options":{"forced":true}}""",
            "{}",
        ), blocks)

        val (unforced, twoBlocks) = exchange(request, forced = null, response = desktop)
        // With forced null, no options come back, only two blocks are written, and the result's
        // options serialise as an empty object.
        assertNull(unforced)
        assertEquals("""{"data":"made","options":{}}""", twoBlocks.last())
    }

    @Test
    fun `forced options fail only for a request of another platform meeting the desktop`() = runTest {
        // A phone request that meets a desktop peer with forced options throws; the same peer is
        // accepted when the request mode is NullMode or the desktop itself.
        assertFailsWith<IllegalStateException> { exchange(request, forced = true, response = desktop) }
        assertEquals(ExportOptions(), exchange(request.copy(mode = NullMode), forced = true, response = desktop).first)
        assertEquals(ExportOptions(), exchange(request.copy(mode = desktop), forced = true, response = desktop).first)
    }

    @Test
    fun `the controller exports a copy of the settings in each size once the peer takes its target`() = runTest {
        val handled = mutableListOf<ExportRequest>()
        val states = flowOf(setOf("small"), emptySet(), setOf("small", "large"))
        val controller = ExportController(states, ExportHandler { yield(); handled += it; null })
        val settings = ExportRequest(Size("none", 0), false, 1, NullMode, "gpu")

        val exported = controller.exports(flowOf(Size("large", 1024)), settings).toList()

        // Of the three size sets only the last contains large, and the single handled request is
        // the settings copied with the large target.
        assertEquals(listOf(settings.copy(target = Size("large", 1024))), handled)
        assertEquals(handled, exported)
    }
}
