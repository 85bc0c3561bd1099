/*
 * Drives small flow and coroutine helpers directly inside runBlocking and inspects the channel,
 * list or Compose state they fill. The tests cover four behaviours. Copying a flow into a channel
 * must stop the source after its first value. An abort exception the helper didn't create must
 * pass through unchanged. Emitting from another coroutine context must be refused. Wrapped values
 * must be turned into flows, or into single values and failures, and state updates must announce
 * both the old and the new snapshot on a channel.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertSame

class ScopedFlowsTest {

    @Test
    fun `the copier sends only the source's first value and stops the source`() = runBlocking {
        var sent = 0
        val target = Channel<Any?>(Channel.UNLIMITED)
        // The counter proves the source stopped after its first value. A second loop pass would
        // have raised it to 2 before emitting again.
        SourceCopier(flow { repeat(3) { sent++; emit(it) } }, target).copy()
        // Closing the channel lets toList finish. The UNLIMITED capacity means copy never suspends
        // on send.
        target.close()
        assertEquals(listOf<Any?>(0), target.toList())
        assertEquals(1, sent)
    }

    @Test
    fun `an abort owned by someone else passes through the take-one flow`() = runBlocking {
        // This exception is created by the test, not by the flow helper, so it must be rethrown as
        // the same instance instead of being taken as the signal to stop.
        val foreign = AbortFlowException("other")
        val thrown = assertFailsWith<AbortFlowException> {
            ScopedCollector2(flow<Int> { throw foreign }).collect { }
        }
        assertSame(foreign, thrown)
    }

    @Test
    fun `the adapter's collector refuses values sent from another context`() = runBlocking {
        assertEquals(listOf<Any?>(1, 2), ScopedFlowAdapter { it.emit(1); it.emit(2) }.toList())
        assertFailsWith<IllegalStateException> {
            // Emitting from Dispatchers.Default changes the context the collector sees, and the
            // adapter's collector rejects that with IllegalStateException.
            ScopedFlowAdapter { withContext(Dispatchers.Default) { it.emit(1) } }.collect { }
        }
        // runBlocking returns its block's last value. This line makes it Unit rather than the
        // caught exception, so the test function returns Unit.
        Unit
    }

    /**
     * Runs ScopedFlowCollector for the Output direction and records every value handed to the
     * callback, so each assertion sees the whole emitted sequence.
     */
    private suspend fun bound(value: Wrapper): List<Any?> {
        val seen = mutableListOf<Any?>()
        ScopedFlowCollector(Headers.Output, { seen += it }, value).run()
        return seen
    }

    @Test
    fun `a wrapped provider gives its flow for the owner, other wrappers one value`() = runBlocking<Unit> {
        // The provider builds its flow from the owner it is given. The "Output-" prefixes show
        // that the collector passed Headers.Output as the owner.
        val provider = FlowProvider { owner -> flowOf("$owner-a", "$owner-b") }
        assertEquals(listOf<Any?>("Output-a", "Output-b"), bound(WrappedValue(provider)))
        assertEquals(listOf<Any?>(EmptyWrapper), bound(EmptyWrapper))
        // A ValueEmitter that already carries a FlowFailure comes through as that same single
        // value.
        val failure = ValueEmitter(FlowFailure(IllegalStateException()))
        assertEquals(listOf<Any?>(failure), bound(failure))
        // A value that is no provider fails inside the block and comes out as a failure.
        val cast = bound(WrappedValue("no provider")).single()
        assertIs<ClassCastException>(((cast as ValueEmitter).value as FlowFailure).cause)
    }

    @Test
    fun `a state update sends the old snapshot wrapped, then the new one`() = runBlocking {
        val state = mutableStateOf<Any?>(null)
        val sent = Channel<Any?>(Channel.UNLIMITED)
        // The first update has no earlier value, so only Value(10) is sent. The second sends the
        // old snapshot wrapped in MessageWrapper, then Value(20). The third passes no channel, so
        // it only sets the state to Value(30).
        StateUpdateCoroutine(state, 10L, sent).execute()
        StateUpdateCoroutine(state, 20L, sent).execute()
        StateUpdateCoroutine(state, 30L, null).execute()
        sent.close()
        assertEquals(listOf(Value(10), MessageWrapper(Value(10)), Value(20)), sent.toList())
        assertEquals(Value(30), state.value)
    }
}
