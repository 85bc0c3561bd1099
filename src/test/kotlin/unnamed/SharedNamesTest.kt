/*
 * Covers small shared helpers. FlowMapper unwraps result boxes from a flow, and emitOrThrow stops
 * a collection after one value. The Logger writes one formatted line per call to standard error,
 * and ThrottleGate runs a task at most once per interval measured on a ClockProvider. The logger
 * test swaps System.err and restores it in finally, so later output is not captured.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import unnamed.FlowUtils.emitOrThrow
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class SharedNamesTest {

    @Test
    fun `FlowMapper unwraps a success payload and turns empty and failure into null`() = runBlocking {
        val seen = mutableListOf<Any?>()
        val mapper = FlowMapper(FlowCollector { seen.add(it) })
        flowOf(
            ResultBox(Success(Some("x"))),
            ResultBox(Success(Empty)),
            ResultBox(Failure(IllegalStateException())),
        ).collect(mapper)
        // Some("x") comes out as "x", while Empty and Failure both come out as null, so the
        // collector cannot tell those two apart.
        assertEquals(listOf<Any?>("x", null, null), seen)
    }

    @Test
    fun `FlowMapper rejects a success that holds no payload and an unknown outcome`() = runBlocking {
        val mapper = FlowMapper(FlowCollector { })
        // A Success whose content is not a payload fails with a cast error, and an outcome with no
        // matching branch fails at the when.
        assertFailsWith<ClassCastException> { mapper.emit(ResultBox(Success("raw"))) }
        assertFailsWith<NoWhenBranchMatchedException> { mapper.emit(ResultBox(Loading)) }
        // Ending on Unit makes the test return Unit rather than the exception returned by
        // assertFailsWith.
        Unit
    }

    @Test
    fun `emitOrThrow emits the value then aborts the collection with its meta`() = runBlocking {
        val seen = mutableListOf<Any?>()
        val abort = assertFailsWith<AbortFlowException> {
            // emit(2) never runs, because emitOrThrow throws right after emitting 1.
            flow<Any?> { emitOrThrow(1, "meta"); emit(2) }.collect { seen.add(it) }
        }
        assertEquals(listOf<Any?>(1), seen)
        // The abort carries the meta value given to emitOrThrow as its owner.
        assertEquals("meta", abort.owner)
    }

    @Test
    fun `logger writes one line per call with level, message and cause`() {
        val saved = System.err
        val out = ByteArrayOutputStream()
        // Autoflush is on so each logged line reaches the buffer as soon as it is written.
        System.setErr(PrintStream(out, true))
        try {
            Logger.warn("disk low", IllegalStateException("full"))
            Logger.info("started")
            Logger.track("settings", "changed_theme", "dark")
        } finally {
            System.setErr(saved)
        }
        // Empty lines, such as the one after the final newline, are dropped before comparing.
        assertEquals(
            listOf("WARN disk low | java.lang.IllegalStateException: full", "INFO started", "EVENT settings changed_theme dark"),
            out.toString().lines().filter { it.isNotEmpty() },
        )
    }

    @Test
    fun `throttle gate runs once per interval`() {
        var now = 0L
        val clock = object : ClockProvider() { override fun now() = now }
        // "1m" parses to one minute, 60,000 ms, matching the clock values set below.
        val gate = ThrottleGate(kotlin.time.Duration.parse("1m"), clock)
        var runs = 0
        gate.schedule { runs++ }
        // At 59,999 ms less than a full interval has passed since the run at 0, so this task is
        // skipped.
        now = 59_999
        gate.schedule { runs++ }
        assertEquals(1, runs)
        // At exactly 60,000 ms the interval has elapsed, so the boundary itself counts as due.
        now = 60_000
        gate.schedule { runs++ }
        assertEquals(2, runs)
    }
}
