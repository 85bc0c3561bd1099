/*
 * Exercises small filtering collectors and flows, using local data classes that implement their
 * item interfaces. Each collector wraps a downstream FlowCollector and forwards only what passes
 * its check. The checks are key equality, key exclusion within lists, ready-and-active state,
 * enabled items, the first entry with a target key, a level threshold and a decoded JSON key.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class FilterCollectorsTest {
    private data class Event(override val key: MatchKey) : KeyedEvent
    private data class Named(override val key: String) : KeyedItem
    private data class Port(override val enabled: Boolean) : FilterItem
    private data class Server(val key: MatchKey) : ListEntry {
        override fun matchKey() = key
    }

    /**
     * Collects the values through the collector that make builds around a list-appending sink, and
     * returns what reached the sink, in order.
     */
    private suspend fun collectInto(values: List<Any?>, make: (FlowCollector<Any?>) -> FlowCollector<Any?>): List<Any?> {
        val seen = mutableListOf<Any?>()
        flowOf(*values.toTypedArray()).collect(make(FlowCollector { seen += it }))
        return seen
    }

    @Test
    fun `key filters keep matching events and drop excluded items`() = runBlocking {
        val a = Event(MatchKey("a"))
        assertEquals(listOf<Any?>(a), collectInto(listOf(a, Event(MatchKey("b")))) { EqualityFilterCollector(it, MatchKey("a")) })
        // The collector casts each value to a keyed event, so a plain string fails with
        // ClassCastException rather than being dropped.
        assertFailsWith<ClassCastException> { EqualityFilterCollector(FlowCollector { }, MatchKey("a")).emit("raw") }

        val seen = mutableListOf<List<KeyedItem>>()
        val exclusion = ExclusionFilter(FlowCollector { seen += it }, "x")
        exclusion.emit(listOf(Named("x"), Named("y"), Named("x")))
        // A list whose items are all excluded is still forwarded, as an empty list.
        exclusion.emit(listOf(Named("x")))
        assertEquals(listOf(listOf<KeyedItem>(Named("y")), emptyList()), seen)
    }

    @Test
    fun `state filters pass only ready and active values and only enabled items unless all are wanted`() = runBlocking {
        val zips = listOf(ZipFlow(true, true), ZipFlow(true, false), ZipFlow(false, true))
        // Only ZipFlow(true, true) passes; a single false flag in either position is enough to
        // drop the value.
        assertEquals(listOf<Any?>(ZipFlow(true, true)), collectInto(zips) { ReadyActiveFilteringCollector(it) })

        val ports = listOf(Port(false), Port(true))
        assertEquals(listOf<Any?>(listOf(Port(true))), collectInto(listOf(ports)) { EnabledItemsFilteringCollector(it, false) })
        // With true the whole list passes unchanged, disabled ports included.
        assertEquals(listOf<Any?>(ports), collectInto(listOf(ports)) { EnabledItemsFilteringCollector(it, true) })
    }

    @Test
    fun `target filter emits the first entry with the target key for each batch, or null`() = runBlocking {
        val first = Server(MatchKey(1))
        val batches = flowOf(listOf<ListEntry>(Server(MatchKey(2)), first, Server(MatchKey(1))), listOf(Server(MatchKey(2))), emptyList())
        // The first batch yields the earlier of its two key-1 entries, and batches without a
        // match, including the empty one, yield null.
        assertEquals(listOf(first, null, null), TargetFilterFlow(batches, MatchKey(1)).toList())
    }

    @Test
    fun `level flag is set only strictly above 80`() = runBlocking {
        val seen = mutableListOf<FlagValue>()
        // An empty FilterPredicate uses the interface's default, which emits a flag for every
        // reading: false at 80 and true at 81.
        val collector = FilteredCollector(FlowCollector { seen += it }, object : FilterPredicate {})
        flowOf(Reading(80), Reading(81)).collect(collector)
        assertEquals(listOf(FlagValue(false), FlagValue(true)), seen)
    }

    @Test
    fun `key filter accepts only entries whose decoded key matches`() = runBlocking {
        val accepted = mutableListOf<String>()
        val filter = object : FilterSource {
            override val key = "mic"
            override suspend fun accept(entry: Entry) {
                accepted += entry.content()
            }
        }
        val scope = object : EntryScope {}
        val collector = KeyFilterCollector(filter)
        // The third entry has no key field and is skipped without an error, just like the
        // non-matching one.
        for (text in listOf("""{"key":"mic"}""", """{"key":"speaker"}""", """{"other":1}""")) collector(scope, Entry(text))
        assertEquals(listOf("""{"key":"mic"}"""), accepted)
    }
}
