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

class OutcomeMappersTest {

    private suspend fun <T> mapAll(values: List<T>, make: (FlowCollector<Any?>) -> FlowCollector<T>): List<Any?> {
        val seen = mutableListOf<Any?>()
        values.asFlow().collect(make(FlowCollector { seen += it }))
        return seen
    }

    @Test
    fun `a toggle maps on to true and unset to null, a custom choice fails`() = runBlocking {
        assertEquals(listOf<Any?>(true, null), mapAll(listOf<Any?>(ToggleOn, ToggleUnset)) { NullableBooleanCollector(it) })
        assertFailsWith<NullPointerException> { NullableBooleanCollector(FlowCollector { }).emit(ToggleCustom) }
        Unit
    }

    @Test
    fun `an outcome keeps loading and success, a failure loses its error`() = runBlocking {
        val seen = mapAll(listOf<Any?>(Loading, Success(1), Failure("boom"))) { NullableResultEmitter(it) }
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
        assertEquals(listOf(StringValue("late"), null, null, null), mapAll(boxes) { OptionalErrorMapper(it) })
    }

    @Test
    fun `a result box is rebuilt for a payload, kept for a failure, refused otherwise`() = runBlocking {
        val seen = mapAll(listOf<Any?>(ResultBox(Success(Some(2))), ResultBox(Success(Empty)), ResultBox(Failure("x")))) {
            TypeCheckCollector(it)
        }
        assertEquals(listOf(Success(Some(2)), Success(Empty), Failure("x")), seen.map { (it as ResultBox).outcome })
        assertFailsWith<NoWhenBranchMatchedException> { TypeCheckCollector(FlowCollector { }).emit(ResultBox(Success(3))) }
        Unit
    }

    @Test
    fun `a receive result emits a value, skips a marker, and ends or fails on close`() = runBlocking {
        val seen = mutableListOf<Any?>()
        val checker = SuspendResultChecker<Any?>(FlowCollector { seen += it })
        assertTrue(checker.run(ResultWrapper("v")))
        assertTrue(checker.run(ResultWrapper(SuspendedMarker())))
        assertFalse(checker.run(ResultWrapper(FailureBox(null))))
        val cause = IllegalStateException("closed")
        assertSame(cause, assertFailsWith<IllegalStateException> { checker.run(ResultWrapper(FailureBox(cause))) })
        assertEquals(listOf<Any?>("v"), seen)
    }
}
