/*
 * Feeds hand-built values into the collectors and flows that map, unwrap, filter and flatten
 * items, and records what reaches each downstream. Thing implements every item interface the
 * mappers cast to, so one class serves all cases. The failing cases pass values of other types and
 * expect the cast or when-branch error that the mapping throws.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class MappingCollectorsTest {
    /**
     * One type fills every item role that the mappers cast to.
     */
    private class Thing(val name: String) : Item, SourceItem, ListItem, Selection

    @Test
    fun `outcomes map to success flags and boolean result events`() = runBlocking {
        val flags = mutableListOf<Any?>()
        // Success maps to true and Failure maps to false, whatever each one carries.
        flowOf(Success(1), Failure("no")).collect(BooleanMapper(FlowCollector { flags += it }))
        assertEquals(listOf<Any?>(true, false), flags)

        val events = mutableListOf<Any?>()
        val results = BooleanResultCollector(FlowCollector { events += it })
        results.emit(Success(true))
        // Success(true) reaches the downstream wrapped as a ResultEvent of Present of a
        // BooleanValue.
        assertEquals(listOf<Any?>(ResultEvent(Present(BooleanValue(true)))), events)
        // A Failure holding ErrorInfo throws IllegalStateException with that message, while a
        // plain string or Loading matches no branch.
        assertEquals("lost", assertFailsWith<IllegalStateException> { results.emit(Failure(ErrorInfo("lost"))) }.message)
        assertFailsWith<NoWhenBranchMatchedException> { results.emit(Failure("plain")) }
        assertFailsWith<NoWhenBranchMatchedException> { results.emit(Loading) }
        // A Success must hold a Boolean; a String fails the cast.
        assertFailsWith<ClassCastException> { results.emit(Success("yes")) }
        Unit
    }

    @Test
    fun `payload lists unwrap to their items and a bad payload emits nothing`() = runBlocking {
        val a = Thing("a")
        val seen = mutableListOf<List<ListItem>>()
        val mapper = ItemListMapper(FlowCollector { seen += it })
        mapper.emit(listOf(PayloadItem(a), PayloadItem(a)))
        // The bad list throws before anything is emitted, so seen holds only the first list.
        assertFailsWith<ClassCastException> { mapper.emit(listOf(PayloadItem(a), PayloadItem("raw"))) }
        assertEquals(listOf(listOf<ListItem>(a, a)), seen)
    }

    @Test
    fun `hand-written collectors select items and flatten lists across a suspending downstream`() = runBlocking {
        val a = Thing("a")
        val b = Thing("b")
        val selection = Thing("sel")
        val seen = mutableListOf<Any?>()
        // delay(1) makes each downstream emit suspend, so every item passes through a suspension
        // point.
        val downstream = FlowCollector<Any?> { delay(1); seen += it }
        flowOf(a, b).collect(FilteringCollector(downstream, selection))
        // The empty inner list adds nothing, and the flattened items arrive as a single list.
        flowOf(listOf(listOf(1, 2), emptyList(), listOf(3))).collect(ListFlattenCollector(downstream))
        assertEquals(listOf<Any?>(SelectedItem(a, selection), SelectedItem(b, selection), listOf(1, 2, 3)), seen)
        assertFailsWith<ClassCastException> { FilteringCollector(downstream, selection).emit("raw") }
        Unit
    }

    @Test
    fun `update source flags whether each selection is set`() = runBlocking {
        val source = UpdateSource(flowOf(Thing("s"), null))
        // A non-null selection yields true and null yields false; each update carries its source.
        assertEquals(listOf<Any?>(FlagUpdate(source, true), FlagUpdate(source, false)), source.toList())
    }

    @Test
    fun `delegating flow wraps each source item, also when the source suspends`() = runBlocking {
        val a = Thing("a")
        val b = Thing("b")
        val source = flow { emit(a); delay(1); emit(b) }
        // The delay between items shows that wrapping continues after the source suspends.
        assertEquals(listOf<Any?>(WrappedItem(a), WrappedItem(b)), DelegatingFlowCollector(source).toList())
        assertFailsWith<ClassCastException> { DelegatingFlowCollector(flowOf("raw")).toList() }
        Unit
    }

    @Test
    fun `flag update dispatches a flag value and rejects any other request`() = runBlocking {
        val dispatched = mutableListOf<Boolean>()
        val owner = object : FlagOwner {
            override val dispatcher = FlagDispatcher { dispatched += it }
        }
        FlagUpdateCoroutine(owner, FlagValue(true)).run()
        // Only a FlagValue is accepted; any other FlagRequest fails the cast before the dispatcher
        // is reached.
        assertFailsWith<ClassCastException> { FlagUpdateCoroutine(owner, object : FlagRequest {}).run() }
        assertEquals(listOf(true), dispatched)
    }
}
