/*
 * Tests three pieces that pick or match values. CollectMatching threads a value through the steps
 * that accept it and records each one. StateDispatcher reports which of two choices won, depending
 * on whether a Pipe is processed while it waits. StateCounterCoroutine counts every run and, on a
 * successful result carrying a loader, makes it load.
 */
package unnamed

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest

class ChoiceAndMatchingTest {
    /**
     * Builds a step whose apply appends its own name, so the final string shows which steps ran
     * and in what order; toString gives the name for the recorded check.
     */
    private fun step(name: String, test: (Any?) -> Boolean) = object : MatchingStep {
        override fun matches(value: Any?) = test(value)
        override suspend fun apply(value: Any?) = "$value$name"
        override fun toString() = name
    }

    @Test
    fun `matching steps see the value left by earlier ones and are recorded before they apply`() = runTest {
        val recorded = ArrayList<Any>()
        val steps = listOf(step("a") { it == "x" }, step("b") { it == "y" }, step("c") { it == "xa" })
        // Trace: "x" matches a and becomes "xa"; b wants "y" and is skipped; c sees "xa", matches
        // and yields "xac".
        assertEquals("xac", CollectMatching(steps, recorded)("x"))
        // Each applied step is recorded as a CompletionCoroutine owned by that step, in
        // application order; the skipped b is absent.
        assertEquals(listOf("a", "c"), recorded.map { (it as CompletionCoroutine).owner.toString() })
    }

    @Test
    fun `the dispatcher reports the first choice when the pipe runs in time, else the second`() = runTest {
        val results = mutableListOf<Any>()
        val pipe = Pipe()
        val served = launch { StateDispatcher(results::add).run(pipe) }
        // Lets the dispatcher reach its wait on the pipe before processing is launched.
        runCurrent()
        pipe.launchProcessing(this)
        served.join()
        // This pipe is never processed, so the second choice is reported.
        StateDispatcher(results::add).run(Pipe())
        assertEquals(listOf<Any>(PrimaryChosen, SecondaryChosen), results)
    }

    @Test
    fun `a loaded state's loader loads again and every run counts`() = runTest {
        val target = mutableStateOf<Any?>(null)
        val loader = StateLoader(object : StateRepository { override suspend fun loadState() = "fresh" }, target)
        val counter = mutableIntStateOf(0)
        // A Success holding Some(loader) makes the loader fill target; the Failure run below loads
        // nothing but still counts.
        StateCounterCoroutine(mutableStateOf(ResultBox(Success(arrow.core.Some(loader)))), counter).invokeSuspend()
        StateCounterCoroutine(mutableStateOf(ResultBox(Failure("no"))), counter).invokeSuspend()
        assertEquals("fresh", target.value)
        assertEquals(2, counter.intValue)
    }
}
