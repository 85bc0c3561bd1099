package unnamed

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

class StateCounterCoroutine(
    val stateFlow: vcd,
    val counter: s78,
) {
    suspend fun invokeSuspend() {
        val outcome = (stateFlow.value as xu8).a
        val reported = when (outcome) {
            is Success -> {
                // A Some success first calls loader.a(null), then is rewrapped around that same
                // loader.
                val resolved = when (val value = outcome.value as Option<*>) {
                    is None -> value
                    is Some -> {
                        val loader = value.value
                        (loader as a69).a(null as a80?)
                        Some(loader)
                    }
                }
                Success(resolved)
            }
            else -> outcome
        }
        bh7.a(reported)
        // The counter rises by one on every run, whether the outcome failed or succeeded.
        counter.a(counter.h() + 1)
    }
}

private typealias vcd = State<Any?>
private typealias s78 = MutableIntState
private typealias xu8 = ResultBox
private typealias a69 = StateLoader
private typealias a80 = Any

private val ResultBox.a get() = outcome

/** A loaded state's loader loads again; it takes no argument. */
private suspend fun StateLoader.a(unused: Any?) = load()

private fun MutableIntState.h() = intValue

private fun MutableIntState.a(value: Int) {
    intValue = value
}

/** Where StateCounterCoroutine reports the outcome it read. */
private object bh7 {
    fun a(outcome: Any?) = Logger.info("State read: $outcome")
}
