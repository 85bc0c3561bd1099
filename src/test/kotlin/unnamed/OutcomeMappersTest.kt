/*
 * Drives each outcome mapper as a flow collector: values go in one at a time, what it forwards
 * downstream is recorded, and the test checks which input shapes it maps, skips or refuses with an
 * exception. mapAll wraps a recording collector in the mapper under test. The state mapper and the
 * receive checker are called directly instead.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.test.fail

class OutcomeMappersTest {

    /**
     * make receives the recording collector and returns the mapper wrapping it; the values are
     * emitted in list order.
     */
    private suspend fun <T> mapAll(values: List<T>, make: (FlowCollector<Any?>) -> FlowCollector<T>): List<Any?> {
        val seen = mutableListOf<Any?>()
        values.asFlow().collect(make(FlowCollector { seen += it }))
        return seen
    }

    @Test
    fun `a toggle maps on to true and unset to null, a custom choice fails`() = runBlocking {
        assertEquals(listOf<Any?>(true, null), mapAll(listOf<Any?>(ToggleOn, ToggleUnset)) { NullableBooleanCollector(it) })
        // This is called directly because the exception ends the flow before the downstream
        // collector is reached.
        assertFailsWith<NullPointerException> { NullableBooleanCollector(FlowCollector { }).emit(ToggleCustom) }
        Unit
    }

    @Test
    fun `an outcome keeps loading and success, a failure loses its error`() = runBlocking {
        val seen = mapAll(listOf<Any?>(Loading, Success(1), Failure("boom"))) { NullableResultEmitter(it) }
        // Loading passes through unchanged and Success(1) becomes ListSource(1). Failure("boom")
        // becomes ValueEmitter(Unit), so the error text is lost.
        assertEquals(listOf(Loading, ListSource(1), ValueEmitter(Unit)), seen)
    }

    @Test
    fun `an optional text is null for a failure, an unavailable or an empty result`() = runBlocking<Unit> {
        val boxes = listOf(
            ResultBox(Success(Available(StringValue("late")))),
            ResultBox(Success(Available(null))),
            ResultBox(Success(Unavailable)),
            ResultBox(Failure("boom")),
        )
        // Only a success holding an available, non-null value yields that value; the other three
        // yield null.
        assertEquals(listOf(StringValue("late"), null, null, null), mapAll(boxes) { OptionalErrorMapper(it) })
    }

    @Test
    fun `a result box is rebuilt for a payload, kept for a failure, refused otherwise`() = runBlocking {
        val seen = mapAll(listOf<Any?>(ResultBox(Success(Some(2))), ResultBox(Success(Empty)), ResultBox(Failure("x")))) {
            TypeCheckCollector(it)
        }
        // The collector emits ResultBox values whose outcomes match the inputs one for one.
        assertEquals(listOf(Success(Some(2)), Success(Empty), Failure("x")), seen.map { (it as ResultBox).outcome })
        // Success(3) holds neither Some nor Empty, so no branch matches.
        assertFailsWith<NoWhenBranchMatchedException> { TypeCheckCollector(FlowCollector { }).emit(ResultBox(Success(3))) }
        Unit
    }

    @Test
    fun `a receive result emits a value, skips a marker, and ends or fails on close`() = runBlocking {
        val seen = mutableListOf<Any?>()
        val checker = SuspendResultChecker<Any?>(FlowCollector { seen += it })
        // true means keep receiving: a value is emitted downstream.
        assertTrue(checker.run(ResultWrapper("v")))
        // A marker also returns true but emits nothing.
        assertTrue(checker.run(ResultWrapper(SuspendedMarker())))
        // A failure with no cause is a normal close: it returns false, emits nothing and does not
        // throw.
        assertFalse(checker.run(ResultWrapper(FailureBox(null))))
        val cause = IllegalStateException("closed")
        // A failure with a cause rethrows that very instance.
        assertSame(cause, assertFailsWith<IllegalStateException> { checker.run(ResultWrapper(FailureBox(cause))) })
        assertEquals(listOf<Any?>("v"), seen)
    }

    @Test
    fun `a readable source follows its key's distinct values, other modes and failures fail`() = runBlocking {
        val backend = listOf(mapOf("mic" to 1), mapOf("mic" to 1, "out" to 2), mapOf("mic" to 3)).asFlow()
        val mapper = StateMapperSuspend(AudioWrapper(AudioWrapper.AudioSettings(AudioWrapper.Source(backend))))
        val seen = mutableListOf<Any?>()
        val into = FlowCollector<Any?> { seen += it }
        mapper(into, Success(ModePayload(Holder("mic"), Mode.Readable)))
        mapper(into, Success(ModePayload(Holder("mic"), Mode.Unavailable)))
        mapper(into, Failure("gone"))
        // The second backend map repeats mic as 1, so only 1 and 3 come out; the out key is
        // ignored. The unavailable mode yields Failure(ModeFailure), and the failure passes
        // through unchanged.
        assertEquals(listOf<Any?>(Success(1), Success(3), Failure(ModeFailure), Failure("gone")), seen)
        assertFailsWith<NoWhenBranchMatchedException> { mapper(into, Loading) }
        Unit
    }

    @Test
    fun `a response maps to its data's value or its error's state, other shapes are refused`() = runBlocking {
        fun error(e: Any) = RpcOutcome(SecondaryResult(ErrorPayload(e)))
        val seen = mapAll(listOf(
            RpcOutcome(PrimaryResult(DataPayload(LoadedData(DataItem(Some("v")))))),
            error(RequestError(DetailedError(Some("bad")))),
            error(ResponseError(PendingState)),
            error(ProcessingError(EmptyState)),
        )) { RpcOutcomeMappingCollector(it) }
        assertEquals(listOf(WrappedValue(Value2("v")), ValueEmitter(Failure2("bad")), ValueEmitter(Pending2), ValueEmitter(Empty2)), seen)
        val refused = RpcOutcomeMappingCollector(FlowCollector { fail("emitted $it") })
        // Raw data not wrapped as loaded data, an error that is a plain string, and a null result
        // each throw before anything is emitted, so fail is never reached.
        for (shape in listOf(RpcOutcome(PrimaryResult(DataPayload("raw"))), error(RequestError("why")), RpcOutcome(null))) {
            assertFailsWith<NoWhenBranchMatchedException> { refused.emit(shape) }
        }
        Unit
    }
}
