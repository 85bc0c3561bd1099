/*
 * Tests CatchingFlow's completion handler, AbortOnPredicateFlow and DelayedFlowCollector. After
 * normal completion the handler gets null and may emit. After a failure it gets the cause, its
 * emissions are not seen, and the failure is rethrown. If the handler throws, its exception wins
 * and carries the upstream failure as suppressed.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class CompletionAndAbortTest {
    @Test
    fun `completion handler runs after the upstream with a null cause and may emit`() = runBlocking {
        val causes = mutableListOf<Throwable?>()
        val handler: FlowFailureHandler = { cause -> causes += cause; emit("done") }
        // The handler's "done" comes after the upstream's 1.
        assertEquals(listOf<Any?>(1, "done"), CatchingFlow<Any?>(flowOf(1), handler).toList())
        assertEquals(listOf<Throwable?>(null), causes)
    }

    @Test
    fun `on failure the handler sees the cause, cannot emit, and the failure is rethrown`() = runBlocking {
        val failure = IllegalStateException("broken")
        val upstream = flow { emit(1); throw failure }
        val seen = mutableListOf<Any?>()
        val handler: FlowFailureHandler = { cause -> seen += cause; emit("late") }
        val thrown = assertFailsWith<IllegalStateException> { CatchingFlow<Any?>(upstream, handler).collect { seen += it } }
        assertSame(failure, thrown)
        // seen holds the upstream's 1 and then the cause, but not "late", so an emit during
        // failure handling never reaches the collector.
        assertEquals(listOf<Any?>(1, failure), seen)

        val own = RuntimeException("handler")
        val failingHandler: FlowFailureHandler = { throw own }
        // The same cold upstream is reused; it emits 1 and throws again on this new collection.
        val second = assertFailsWith<RuntimeException> { CatchingFlow<Any?>(upstream, failingHandler).collect { } }
        assertSame(own, second)
        assertEquals(listOf<Throwable>(failure), second.suppressed.toList())
    }

    @Test
    fun `first match stores the value and aborts the collection with itself as owner`() = runBlocking {
        val sink = MutableStateFlow<Any?>(null)
        val collector = AbortOnPredicateFlow({ it == 2 }, sink)
        val pulled = mutableListOf<Any?>()
        // onEach records what the upstream produced; 3 is never pulled, so the abort stops the
        // upstream right after the match.
        val abort = assertFailsWith<AbortFlowException> { flowOf(1, 2, 3).onEach { pulled += it }.collect(collector) }
        // The owner on the exception lets a collector tell its own abort apart from someone
        // else's.
        assertSame(collector, abort.owner)
        assertEquals(2, sink.value)
        assertEquals(listOf<Any?>(1, 2), pulled)
    }

    @Test
    fun `delayed collector pauses after each emission, not before the first`() = runTest {
        val times = mutableListOf<Long>()
        flowOf(1, 2, 3).collect(DelayedFlowCollector(FlowCollector { times += currentTime }, 100))
        // The delay follows each emission: values arrive at 0, 100 and 200, and the pause after
        // the last one brings the clock to 300.
        assertEquals(listOf(0L, 100L, 200L), times)
        assertEquals(300L, currentTime)
    }
}
