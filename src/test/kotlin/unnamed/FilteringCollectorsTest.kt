/*
 * Tests four collector wrappers. One drops nulls, and one filters event states by type and key.
 * One sends a start signal once per shared CloseGuard, and one aborts collection at the first
 * value its predicate rejects.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.encodeUtf8
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class FilteringCollectorsTest {

    @Test
    fun `nulls are dropped`() = runBlocking {
        val seen = mutableListOf<String>()
        flowOf("a", null, "b").collect(NullSafeEmitter(FlowCollector { seen += it }))
        assertEquals(listOf("a", "b"), seen)
    }

    @Test
    fun `only type 6 events with the key pass, and an encoded key is decoded once`() = runBlocking {
        val encoded = EventDetails("mic".encodeUtf8())
        val events = listOf(
            EventState(5, EventDetails("mic")),
            EventState(6, encoded),
            EventState(6, EventDetails("speaker")),
        )
        val seen = mutableListOf<Any?>()
        val filter = StringFilterCollector(FlowCollector { seen += it }, "mic")
        events.forEach { filter.emit(it) }
        assertEquals(listOf<Any?>(events[1]), seen)
        // The ByteString key is decoded to a String when first read and kept, so reading it
        // afterwards gives mic.
        assertEquals("mic", encoded.key)
    }

    @Test
    fun `the start signal goes out once per guard, on the first positive number`() = runBlocking {
        val seen = mutableListOf<Any?>()
        val guard = CloseGuard()
        // 0 and -1 are not positive, so 2.7 is the first positive value and sends START, and 5
        // sends nothing more.
        flowOf(0, -1, 2.7, 5).collect(StartGate(guard, FlowCollector { seen += it }))
        // A new gate over the same guard sends nothing, because the guard has already recorded the
        // signal.
        flowOf(3).collect(StartGate(guard, FlowCollector { seen += it }))
        assertEquals(listOf<Any?>(StartSignal.START), seen)
    }

    @Test
    fun `the first rejected value aborts the collection on the collector's behalf`() = runBlocking {
        val seen = mutableListOf<Int>()
        val collector = PredicatedCollector<Int>({ it < 3 }, FlowCollector { seen += it })
        val abort = assertFailsWith<AbortFlowException> { flowOf(1, 2, 3, 1).collect(collector) }
        // The rejected 3 aborts the collection, so the trailing 1 is never seen, and the
        // exception's owner is the collector itself.
        assertSame(collector, abort.owner)
        assertEquals(listOf(1, 2), seen)
    }
}
