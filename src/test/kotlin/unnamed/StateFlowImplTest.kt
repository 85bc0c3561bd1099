/*
 * Tests StateFlowImpl against state-flow behaviour. A collector gets the current value and then
 * the latest of quick updates, with equal values skipped. compareAndSet changes the value only
 * from the expected one, onSubscription runs first, subscriptionCount tracks collectors, and
 * conflate or flowOn return the flow itself. runCurrent runs queued coroutines at chosen points,
 * so delivery can be observed between updates.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

@OptIn(ExperimentalCoroutinesApi::class)
class StateFlowImplTest {

    @Test
    fun `a collector sees the current value then only the latest of quick updates`() = runTest {
        val state = StateFlowImpl<Int>(0)
        val seen = mutableListOf<Int>()
        val job = launch { state.collect { seen.add(it) } }
        // runCurrent starts the collector, so it receives 0 before any update.
        runCurrent()
        state.value = 1
        state.value = 2
        state.value = 3
        // The collector got no turn during the three updates, so only the last one, 3, reaches it.
        runCurrent()
        // An equal value is neither stored anew nor delivered again.
        state.value = 3
        runCurrent()
        // Neither 1 nor 2 was delivered, and the repeated 3 was not delivered twice.
        assertEquals(listOf(0, 3), seen)
        job.cancel()
    }

    @Test
    fun `compareAndSet updates only from the expected value and holds null`() {
        val state = StateFlowImpl<String?>("a")
        // The expected "b" does not match the current "a", so nothing changes and false is
        // returned.
        assertFalse(state.compareAndSet("b", "c"))
        assertEquals("a", state.value)
        assertTrue(state.compareAndSet("a", null))
        assertNull(state.value)
        // A null expected value matches a stored null.
        assertTrue(state.compareAndSet(null, "d"))
        // The replay cache holds exactly the current value.
        assertEquals(listOf<String?>("d"), state.replayCache)
    }

    @Test
    fun `an onSubscription action runs before the first value`() = runTest {
        // The -1 from onSubscription arrives before the current 7, and take(2) ends the collection
        // after those two.
        assertEquals(listOf(-1, 7), StateFlowImpl<Int>(7).onSubscription { emit(-1) }.take(2).toList())
    }

    @Test
    fun `the subscription count follows the collectors`() = runTest {
        val state = StateFlowImpl<Int>(0)
        assertEquals(0, state.subscriptionCount.value)
        val jobs = List(2) { launch { state.collect { } } }
        runCurrent()
        // Both collectors count once they have started.
        assertEquals(2, state.subscriptionCount.value)
        jobs[0].cancel()
        runCurrent()
        // Cancelling one collector lowers the count by one.
        assertEquals(1, state.subscriptionCount.value)
        jobs[1].cancel()
    }

    @Test
    fun `conflating or moving context fuses to the flow itself, a real buffer does not`() = runTest {
        val state = StateFlowImpl<Int>(5)
        // Seen as a plain Flow, as generic operator code meets it.
        val flow: Flow<Int> = state
        assertSame(state, flow.conflate())
        assertSame(state, flow.flowOn(StandardTestDispatcher(testScheduler)))
        val buffered = state.buffer(10)
        // An explicit buffer of 10 wraps the state in a new flow, which still yields the current
        // value 5.
        assertNotSame(state, buffered)
        assertEquals(5, buffered.first())
    }
}
