/*
 * Tests the timed flow helpers under runTest, whose virtual clock skips delays and gives the
 * elapsed virtual milliseconds in currentTime, so the expected times are exact. The first test
 * checks when the 1-second buffer lets values through. The next three run TimeoutRunner over a
 * flow of spaced emissions. The last checks that TimedInvoker reads the timestamp of
 * TimingSettings at each run and that ElapsedTimeMapper turns a TimedEvent into an ElapsedEvent.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

@OptIn(ExperimentalCoroutinesApi::class)
class TimedFlowsTest {

    @Test
    fun `the timed buffer passes at most the latest value per window`() = runTest {
        val source = flow<Any?> {
            emit(1)
            delay(100); emit(2)
            delay(100); emit(3)
            delay(1300); emit(4)
        }
        val seen = mutableListOf<Pair<Any?, Long>>()
        // Joined as TimedMergeLauncher joins it: the buffer is the body of a ScopedFlowAdapter.
        ScopedFlowAdapter(TimedBufferCoroutine(1.seconds, null, source))
            .collect { seen += it to currentTime }
        // Values come at 0, 100, 200 and 1500 ms: 1 passes at once, 2 is replaced by 3, which
        // leaves when the window ends at 1000, and 4 waits for the next window at 2000.
        assertEquals(listOf<Pair<Any?, Long>>(1 to 0L, 3 to 1000L, 4 to 2000L), seen)
    }

    /**
     * Emits the index of each gap after waiting that gap in milliseconds, and hands the values to
     * seen through TimeoutRunner; coroutineScope returns only after every coroutine started inside
     * it has finished.
     */
    private suspend fun runWithTimeout(timeout: Duration, gaps: List<Long>, seen: MutableList<Int?>): Unit = coroutineScope {
        val source = flow<Int?> {
            gaps.forEachIndexed { i, gap -> delay(gap); emit(i) }
        }
        TimeoutRunner<Int>(FlowCollector { seen += it }, timeout, source)
    }

    @Test
    fun `the timeout limits the gap between values, not the whole run`() = runTest {
        val seen = mutableListOf<Int?>()
        // Each 60 ms gap is under the 100 ms limit, even though the run lasts 240 ms, so all four
        // values arrive.
        runWithTimeout(100.milliseconds, listOf(60, 60, 60, 60), seen)
        assertEquals(listOf<Int?>(0, 1, 2, 3), seen)
    }

    @Test
    fun `a flow silent for longer than the timeout fails after what it sent`() = runTest {
        val seen = mutableListOf<Int?>()
        assertFailsWith<TimeoutCancellationException> {
            runWithTimeout(100.milliseconds, listOf(50, 50, 150), seen)
        }
        assertEquals(listOf<Int?>(0, 1), seen)
        // Values 0 and 1 arrive at 50 and 100 ms; the next gap of 150 ms passes the limit, so the
        // run fails at 100 + 100 = 200 ms.
        assertEquals(200L, currentTime)
    }

    @Test
    fun `a timeout that is not positive fails before the flow is collected`() = runTest {
        var collected = false
        assertFailsWith<TimeoutCancellationException> {
            coroutineScope { TimeoutRunner<Int>(FlowCollector { }, Duration.ZERO, flow { collected = true; emit(1) }) }
        }
        assertEquals(false, collected)
    }

    @Test
    fun `TimedInvoker stamps each run with the time set at that run, and ElapsedTimeMapper measures from the event's start`() = runTest {
        val settings = TimingSettings(5)
        val stamps = mutableListOf<TimeValue>()
        val source = object : DataSource {
            override suspend fun start() {}
            override suspend fun load() {}
            override suspend fun read(position: Long): Any? = null
        }
        val invoker = TimedInvoker({ _, time -> stamps += time }, source, settings)
        invoker.run()
        // The second run's stamp of 9 shows that the time is read at each run and not kept from
        // construction.
        settings.timestamp = 9
        invoker.run()
        assertEquals(listOf(TimeValue(5), TimeValue(9)), stamps)

        val out = mutableListOf<Any?>()
        // Set 1000 ms before ClockProvider.instance's now; the upper bound of 60 000 leaves room
        // for time that passes before the mapper reads ClockSource.
        val started = ClockProvider.instance.now() - 1000
        ElapsedTimeMapper(FlowCollector { out += it }, ClockSource()).emit(TimedEvent("s", started))
        val event = out.single() as ElapsedEvent
        assertEquals("s", event.session)
        assert(event.elapsed in 1000..60_000) { "elapsed ${event.elapsed}" }
    }
}
