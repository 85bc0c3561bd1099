/*
 * Covers the collectors and runners that unwrap ResultBox outcomes. ResultUnwrapCollector2 and
 * ResultUnwrapCollector3 emit a Some's value, and null for Empty or Failure. They throw
 * NoWhenBranchMatchedException for Loading, or for a Success whose payload is neither Some nor
 * Empty. ResultUnwrapper and ResultEmitCoroutine publish their outcome to OutcomeSink.outcomes,
 * whose replay cache the tests read. The mappers turn outcomes into RuntimeException failures,
 * Kotlin Result values or Event records.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame

class ResultUnwrapTest {
    private val boom = IllegalStateException("boom")
    private val failure = Failure(boom)

    /**
     * Wraps a recording collector with make, emits the values in order, and returns what reached
     * the inner collector.
     */
    private suspend fun through(make: (FlowCollector<Any?>) -> FlowCollector<Any?>, vararg values: Any?): List<Any?> {
        val seen = mutableListOf<Any?>()
        val collector = make(FlowCollector { seen.add(it) })
        values.forEach { collector.emit(it) }
        return seen
    }

    @Test
    fun `unwrap collectors turn some into its value and empty and failure into null`() = runTest {
        val boxes = arrayOf(ResultBox(Success(Some("x"))), ResultBox(Success(Empty)), ResultBox(failure))
        assertEquals(listOf<Any?>("x", null, null), through(::ResultUnwrapCollector2, *boxes))
        assertEquals(listOf<Any?>("x", null, null), through(::ResultUnwrapCollector3, *boxes))
        // Given a Holder, ResultUnwrapCollector passes the box on and keeps the very same Failure
        // instance.
        val boxed = through(::ResultUnwrapCollector, Holder(failure)).single() as ResultBox
        assertSame(failure, boxed.outcome)
    }

    @Test
    fun `unwrap collectors reject a loading outcome and a success without a payload`() = runTest {
        for (make in listOf(::ResultUnwrapCollector2, ::ResultUnwrapCollector3)) {
            assertFailsWith<NoWhenBranchMatchedException> { through(make, ResultBox(Loading)) }
            assertFailsWith<NoWhenBranchMatchedException> { through(make, ResultBox(Success("raw"))) }
        }
    }

    @Test
    fun `result handlers report the transformed or updated payload, empty and failure as they are`() = runTest {
        class Content : Transformer, Updatable {
            val seen = mutableListOf<Any?>()
            override fun transform(value: Any?): Any? { seen += value; return null }
            override fun update(value: Boolean) { seen += value }
        }
        val content = Content()
        // Reading this source throws, so using it shows that Empty and Failure are reported
        // without touching the source.
        val noSource = object : ResultSource { override val value: Any? get() = error("source read") }
        suspend fun unwrap(outcome: Outcome, source: ResultSource = SourceImpl(5)): Outcome {
            ResultUnwrapper(object : ResultHolder { override val value = ResultBox(outcome) }, source).run()
            // Reads the published outcome back from the sink's replay cache.
            return OutcomeSink.outcomes.replayCache.single()
        }
        suspend fun apply(outcome: Outcome): Outcome {
            ResultEmitCoroutine(SourceImpl(ResultBox(outcome)), BooleanRequest(true, StreamRef(1))).run()
            return OutcomeSink.outcomes.replayCache.single()
        }

        assertEquals(Success(Some(content)), unwrap(Success(Some(content))))
        assertEquals(Success(Empty), unwrap(Success(Empty), noSource))
        assertSame(failure, unwrap(failure, noSource))
        assertEquals(Success(Some(content)), apply(Success(Some(content))))
        assertEquals(Success(Empty), apply(Success(Empty)))
        assertSame(failure, apply(failure))
        // transform received the source value 5 and update received the request's true; the Empty
        // and failure cases added nothing. Although transform returns null, the reported outcome
        // still holds the original content.
        assertEquals(listOf<Any?>(5, true), content.seen)
    }

    @Test
    fun `mappers turn a failure into an error and keep a success`() = runTest {
        val info = ErrorInfo("no route")
        val mapped = through({ ResultMapper(it) }, Failure(info), Success(1))
        // The failure's ErrorInfo is wrapped in a RuntimeException whose message embeds the
        // ErrorInfo's toString.
        assertEquals("Failed ErrorInfo(detail=no route)", ((mapped[0] as Failure).error as RuntimeException).message)
        assertEquals(Success(1), mapped[1])

        val results = through({ ResultMappingCollector(it as FlowCollector<Any>) as FlowCollector<Any?> }, Success(1), failure)
        // A success maps to Result.success(null), not to its value, and the failure maps to
        // Result.failure with the same exception.
        assertEquals(listOf<Any?>(Result.success(null), Result.failure<Any?>(boom)), results)

        val events = through({ EventMapper(it) }, null, Success(EventPayload("body", "label")), Failure(info))
        // null gives an all-null Event, a success fills the body and label, and a failure fills
        // only the error.
        assertEquals(
            listOf<Any?>(Event(null, null, null), Event("body", "label", null), Event(null, null, info)),
            events,
        )
    }
}
