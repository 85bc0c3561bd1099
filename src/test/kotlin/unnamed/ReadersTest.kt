/*
 * Checks low-level readers: yieldCodePoints over a string, AwaitingChannelReader.readInto over a
 * ReadSource, and the read-string lambdas over a Store. StreamSource serves fixed bytes through a
 * blocking NIO channel and counts its awaitReadable calls. It can also mark itself closed during a
 * wait, which lets the tests see when readInto waits and when it reports end of stream.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.channels.Channels
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield
import kotlin.test.Test
import kotlin.test.assertEquals

class ReadersTest {

    private class StreamSource(bytes: String, var closeOnWait: Boolean = false) : ReadSource {
        private val channel = Channels.newChannel(ByteArrayInputStream(bytes.toByteArray()))
        var closed = false
        var waits = 0

        override fun isClosed() = closed
        override fun channel() = channel
        override suspend fun awaitReadable(min: Int) {
            waits++
            if (closeOnWait) closed = true
        }
    }

    @Test
    fun `code points of a text come out with surrogate pairs joined`() {
        // The pair D83D DE00 must come out as the single code point 0x1F600, between a and b.
        assertEquals(listOf(0x61, 0x1F600, 0x62), yieldCodePoints("a\uD83D\uDE00b").toList())
        // A lone high surrogate is yielded as it is and the next char read on its own.
        assertEquals(listOf(0xD83D, 0x78), yieldCodePoints("\uD83Dx").toList())
    }

    @Test
    fun `readInto reads what is available after waiting and gives -1 once closed`() = runTest {
        val source = StreamSource("abc")
        val buffer = ByteBuffer.allocate(8)
        // readInto waits once, then reads all three available bytes and returns the count.
        assertEquals(3, AwaitingChannelReader.readInto(source, buffer))
        assertEquals("abc", String(buffer.array(), 0, buffer.position()))
        assertEquals(1, source.waits)
        source.closed = true
        // Once the source reports closed, readInto returns -1 without waiting again, so waits
        // stays at 1.
        assertEquals(-1, AwaitingChannelReader.readInto(source, buffer))
        assertEquals(1, source.waits)
    }

    @Test
    fun `readInto gives -1 when the source closes while it waits`() = runTest {
        val buffer = ByteBuffer.allocate(8)
        // The source closes during the wait, so nothing is read: the result is -1 and the buffer
        // position stays at 0.
        assertEquals(-1, AwaitingChannelReader.readInto(StreamSource("abc", closeOnWait = true), buffer))
        assertEquals(0, buffer.position())
    }

    @Test
    fun `a stored text is read as a text result, a missing one as empty, also when the read suspends`() = runTest {
        // The yield makes the store's read suspend, so the lambdas are tested across a suspension.
        val store = Store { yield(); "hello" }
        assertEquals(TextResult("hello"), FetchRetryLambda(ReadStringLambda(store, null))())
        // A null from the store gives an empty TextResult instead of a failure.
        assertEquals(TextResult(""), StartReadStringLambda(ReadStringLambda(Store { null }, null))(null))
    }
}
