/*
 * Exercises many small coroutine helpers under runTest's virtual clock, so delays advance
 * currentTime instantly and exact times can be asserted. Each test covers a group of pieces:
 * completion signalling, timing, lazy sources and schedulers, suspend-lambda wrappers,
 * continuation-based calls, seek cancellation, and guards around jobs, producers and endless
 * waits. Most checks record calls in a list and compare their order, or compare a returned value.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield

class CoroutinePiecesTest {
    @Test
    fun `completion pieces publish and rethrow how the pending work ended`() = runTest {
        val work = AwaitableImpl.launch(this) { delay(100) }
        val controller = CompletionController(work)
        // The returned job completes after the work, and by then the state holds the completion
        // marker.
        controller.signalWhenDone(this).join()
        assertEquals(ListSource(CompletionMarker.instance), controller.state.value)

        val cancelled = AwaitableImpl.launch(this) { delay(100) }
        cancelled.job().cancel()
        // Cancelling the job makes awaitCompletion throw CancellationException instead of
        // returning.
        assertFailsWith<CancellationException> { cancelled.awaitCompletion() }

        val steps = mutableListOf<String>()
        val owner = CompletionOwner()
        owner.run { steps += "work" }
        owner.onComplete = { steps += "done" }
        owner.run { steps += "again" }
        // The handler set after the first run appears once, after the second run's body.
        assertEquals(listOf("work", "again", "done"), steps)
    }

    @Test
    fun `timing pieces wait as their owners ask`() = runTest {
        // The dispatcher shares the test scheduler, so the 300 ms pause shows up in currentTime.
        DelayOwner(StandardTestDispatcher(testScheduler)).pause(300)
        assertEquals(300L, currentTime)
        val waiting = async { Delayers.awaitRelease() }
        // Lets the waiter suspend in awaitRelease before release is called.
        runCurrent()
        Delayers.release("go")
        assertEquals("go", waiting.await())

        val host = ActionHost(ActionTiming(1.seconds))
        // The 1-second limit lets the 500 ms action complete.
        assertTrue(host.launch(this) { delay(500) }.apply { join() }.isCompleted)
        host.timing = ActionTiming(100.milliseconds)
        // The new 100 ms limit applies to this launch and cancels the 500 ms action.
        val slow = host.launch(backgroundScope) { delay(500) }
        slow.join()
        assertTrue(slow.isCancelled, "the new timeout applies to the next run")

        val periods = mutableListOf<Pair<Long, Long>>()
        // finish reports the elapsed and total values it was given, once.
        SuspendingOwner { elapsed, total -> periods += elapsed to total }.finish(200, 700)
        assertEquals(listOf(200L to 700L), periods)
        assertEquals(listOf<Any?>(Unit, Unit, Unit), PeriodicTicker.ticks().take(3).toList())
        // The 2,400 ms total is the virtual time all the waits above take together; changing any
        // of their delays changes it.
        assertEquals(300L + 500 + 100 + 500 + 1000, currentTime)
    }

    @Test
    fun `sources, refreshers and schedulers run when asked`() = runTest {
        val calls = mutableListOf<String>()
        val source = object : DataSource {
            override suspend fun start() { calls += "start" }
            override suspend fun load() { calls += "load" }
            override suspend fun read(position: Long): Any? = null
        }
        // The job is created without starting, so nothing runs until join.
        val job = source.startLazily(this)
        runCurrent()
        assertEquals(emptyList(), calls, "nothing runs before the job starts")
        job.join()
        // reload calls load again, so "load" appears once in the list.
        source.reload()
        Source { calls += "run" }.launchIn(this).join()
        // runAll stops at the first failing step and rethrows, so t3 never runs.
        assertFailsWith<IllegalStateException> { runAll(listOf(Step { calls += "t1" }, Step { error("t2") }, Step { calls += "t3" })) }
        assertEquals(listOf("start", "load", "run", "t1"), calls)

        var refreshes = 0
        val refresher = Refresher { refreshes++ }
        val loop = refresher.launchIn(backgroundScope)
        // Each request refreshes once runCurrent lets the loop run; runRefresher adds the third
        // refresh.
        refresher.request(); runCurrent()
        refresher.request(); runCurrent()
        runRefresher(refresher)
        assertEquals(3, refreshes)
        // The loop keeps waiting for requests and only ends when cancelled.
        loop.cancel()

        val dispatched = mutableListOf<String>()
        // A failing preparation is logged, and dispatch still runs.
        Scheduler({ error("prepare failed") }) { dispatched += "dispatch" }.run()
        assertEquals(listOf("dispatch"), dispatched, "a failed preparation is logged, dispatch still runs")
        // A CancellationException from preparation is not swallowed like other failures.
        assertFailsWith<CancellationException> { Scheduler({ throw CancellationException("stop") }) { dispatched += "no" }.run() }

        val gate = ReadinessGate(launch { delay(50) })
        // awaitReady waits for the 50 ms job and then reports true.
        assertTrue(gate.awaitReady())
        assertEquals(50L, currentTime)
    }

    @Test
    fun `suspend lambdas run their bodies for their owners`() = runTest {
        assertEquals(42, BlockInvoker.invoke { delay(10); 42 })
        // produceScoped returns the value the block produced.
        assertEquals("made", SuspendSource { yield(); "made" }.produceScoped())
        ScopeHolder().invoke()

        val controller = Controller(SignalPipe())
        // The launched job sends one Signal.INSTANCE into the pipe.
        controller.signal(this).join()
        assertEquals(Signal.INSTANCE, controller.pipe.signals.receive())

        val pipe = Pipe()
        val ran = mutableListOf<Int>()
        // Queued blocks run in send order: the first block's delay does not let the second
        // overtake it.
        pipe.send { delay(10); ran += 1 }
        pipe.send { ran += 2 }
        pipe.launchProcessing(this).join()
        assertEquals(listOf(1, 2), ran)
        assertFalse(pipe.lock.isLocked, "the lock is released after processing")

        var seen: Any? = null
        var context: Job? = null
        // The block receives a scope carrying the pipe; its Job has completed once the launched
        // coroutine is joined.
        launch { scoped(pipe) { seen = it.pipe; context = it.coroutineContext[Job] } }.join()
        assertSame(pipe, seen)
        assertTrue(context!!.isCompleted)

        val values = ProvidedValues(mapOf("user" to "ann"))
        // Inside runIn the values are in the coroutine context under the ProvidedValues key.
        values.runIn(this) { state -> assertEquals("ann", state.coroutineContext[ProvidedValues]!!["user"]) }
    }

    @Test
    fun `continuations resume their owners' suspend functions`() = runTest {
        val call = PendingCall()
        val handler = OwnerHandler { request, index -> delay(5); "$request#$index" }
        // answer returns the handler's result and also completes the pending call with it.
        assertEquals("r#2", handler.answer(call, "r", 2))
        assertEquals("r#2", call.await())
        val failed = PendingCall()
        assertFailsWith<IllegalStateException> { OwnerHandler { _, _ -> delay(5); error("no") }.answer(failed, "r", 0) }
        // A handler failure reaches both the caller and whoever awaits the pending call.
        assertFailsWith<IllegalStateException> { failed.await() }

        // Trace: from 0, input (2, three bytes) gives 0 + 2*3 = 6; then (1, one byte) gives 6 +
        // 1*1 = 7, which is also stored as the context.
        val machine = StateMachine(MachineContext(0)) { ctx, request, code -> delay(5); MachineContext(ctx.state as Int + (request as Int) * code.size) }
        machine.advance(StateInput(2, ByteArray(3)))
        assertEquals(MachineContext(7), machine.advance(StateInput(1, ByteArray(1))))
        assertEquals(MachineContext(7), machine.context)
    }

    @Test
    fun `a job cancellation stores the seek's value and resumes the waiter once`() = runTest {
        val job = JobState(JobState.Seek(MutableStateFlow(5)), "seek")
        // The waiter stores its continuation in the job and suspends; runCurrent makes sure that
        // happened before the cancellation runs.
        val waiter = async { suspendCoroutine { job.continuation = it } }
        runCurrent()
        // The cancellation reads the seek flow's value 5, stores it as current, resumes the waiter
        // with it and clears the continuation.
        JobCancellation(job)()
        assertEquals(5, waiter.await())
        assertEquals(5, job.current)
        assertNull(job.continuation)
        // With the continuation already cleared, a second cancellation resumes nothing and must
        // not throw.
        JobCancellation(job)()
    }

    @Test
    fun `guards report state, failures and closing`() = runTest {
        val done = mutableListOf<String>()
        val value = CompletableDeferred<Any?>()
        val handle = JobHandle(value)
        // The ScopeHolder callback runs after the value is awaited.
        val cancellable = handle.cancellable(ScopeHolder { done += "after" })
        assertEquals(StateValue.Active, cancellable.state)
        value.complete("v")
        cancellable.await()
        // awaitState returns the completed value.
        assertEquals("v", cancellable.awaitState())
        assertEquals(listOf("after"), done)
        val other = JobHandle(CompletableDeferred()).cancellable()
        other.cancel(IllegalStateException("why"))
        assertTrue(other.isCancelled)
        assertEquals(StateValue.Cancelled, other.state)
        // The given exception sits one level down, as the cause of the reported cause.
        assertEquals("why", other.cause?.cause?.message)
        // The Java continuation of CancellableDelegate.await re-enters await when resumed.
        val resumed = CompletableDeferred<Result<Any?>>()
        // Resuming this continuation re-enters await, which completes the outer continuation with
        // Unit and runs the after-callback a second time.
        SuspendContinuation(cancellable as CancellableDelegate, Continuation(EmptyCoroutineContext) { resumed.complete(it) })
            .resumeWith(Result.success(Unit))
        assertEquals(Result.success<Any?>(Unit), resumed.await())
        assertEquals(listOf("after", "after"), done)

        val runner = AtomicStateRunner()
        // The first run sees no state and stores 1; the second sees 1 and stores 2.
        runner.runWithState { (it as Int?)?.plus(1) ?: 1 }
        runner.runWithState { (it as Int) + 1 }
        assertEquals(2, runner.state.get())
        assertFailsWith<IllegalStateException> { runner.runWithState { error("bad") } }
        // A failing update is rethrown and leaves the state at 2.
        assertEquals(2, runner.state.get())

        // handleSafely returns a Result instead of throwing; a failure carries the handler's
        // exception.
        assertTrue(CancelHandler { }.handleSafely(this, 1).isSuccess)
        assertEquals("x", CancelHandler { error("x") }.handleSafely(this, 1).exceptionOrNull()?.message)

        val closed = mutableListOf<String>()
        val produced = ProducerScopes.produce(this) {
            send(1); send(2)
            // Closing the channel from another coroutine ends toList and lets awaitClose run its
            // callback.
            launch { channel.close() }
            ProducerScopes.awaitClose(this) { closed += "closed" }
        }
        assertEquals(listOf<Any?>(1, 2), produced.toList())
        // Lets the close callback run before it is checked.
        runCurrent()
        assertEquals(listOf("closed"), closed)
        val outsider = ProducerScopes.produce(this) { } as ProducerScope<*>
        // awaitCloseDefault throws IllegalStateException when called on a producer from outside
        // the producer's own block.
        assertFailsWith<IllegalStateException> { ProducerScopes.awaitCloseDefault(outsider) }

        assertEquals("w", WaitSource { delay(10); "w" }.awaitUnbounded())
        val forever = launch { SuspendForever().awaitForever() }
        runCurrent()
        // awaitForever never returns on its own; only cancellation ends it.
        forever.cancel()
        assertTrue(forever.isCancelled)
    }
}
