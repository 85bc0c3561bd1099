/*
 * Covers three single-run helpers. JobRegistry shares one running or finished request per key.
 * FlowHost.forwardLatest cancels and joins the previous forward before the next one starts.
 * ExclusiveRunner runs the InitializationBlock steps only once across threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield

class ExclusiveJobsTest {
    /**
     * The registry's scope is a SupervisorJob child of the test's background scope, so one failed
     * request does not cancel the others, and all requests are cancelled when the test ends.
     */
    private fun kotlinx.coroutines.test.TestScope.registry() =
        JobRegistry(CoroutineScope(backgroundScope.coroutineContext + SupervisorJob(backgroundScope.coroutineContext.job)))

    @Test
    fun `concurrent callers of one key share one run and its result`() = runTest {
        val runs = AtomicInteger()
        val gate = CompletableDeferred<Unit>()
        val registry = registry()
        val callers = List(3) { async { registry.request("k") { runs.incrementAndGet(); gate.await(); "v" } } }
        val other = async { registry.request("other") { "o" } }
        // yield lets all four async blocks reach request before the gate opens, so the three k
        // callers overlap with the single run.
        yield()
        gate.complete(Unit)
        assertEquals(listOf<Any?>("v", "v", "v"), callers.awaitAll())
        assertEquals("o", other.await())
        assertEquals(1, runs.get())
        // The finished job for k is still held, so the new block is not run and the stored v is
        // returned.
        assertEquals("v", registry.request("k") { "again" }, "a finished result is reused")
    }

    @Test
    fun `a failed or cancelled request starts anew on the next call`() = runTest {
        val registry = registry()
        assertFailsWith<IllegalStateException> { registry.request("k") { error("down") } }
        assertEquals("up", registry.request("k") { "up" })

        val hanging = async { registry.request("c") { awaitCancellation() } }
        yield()
        // Cancels the stored job itself rather than the caller, to show that a cancelled entry is
        // replaced on the next request.
        registry.jobs.getValue("c").cancel()
        assertFailsWith<CancellationException> { hanging.await() }
        assertEquals("fresh", registry.request("c") { "fresh" })
    }

    @Test
    fun `a newer payload cancels and joins the running forward before its own runs`() = runTest {
        val events = mutableListOf<String>()
        val output = FlowCollector<Any?> { value ->
            events += "start $value"
            try {
                if (value == Some(1)) awaitCancellation()
            } finally {
                events += "end $value"
            }
        }
        // The yield between the emits lets the first forward start and suspend before the second
        // value arrives.
        FlowHost(output).forwardLatest(flow { emit(Some(1)); yield(); emit(Some(2)) })
        assertEquals(listOf("start Some(value=1)", "end Some(value=1)", "start Some(value=2)", "end Some(value=2)"), events)
    }

    @Test
    fun `ExclusiveRunner runs the initialisation once however many callers race`() = runBlocking {
        val runs = AtomicInteger()
        // steps is global state shared by all callers; the 20 ms sleep widens the window in which
        // the 16 callers overlap.
        InitializationBlock.steps += { Thread.sleep(20); runs.incrementAndGet() }
        List(16) { launch(Dispatchers.Default) { ExclusiveRunner.runExclusive() } }.forEach { it.join() }
        ExclusiveRunner.runExclusive()
        assertEquals(1, runs.get())
    }
}
