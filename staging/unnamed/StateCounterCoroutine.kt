package unnamed

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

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
            is Failure -> outcome
        }
        bh7.a(reported)
        // The counter rises by one on every run, whether the outcome failed or succeeded.
        counter.a(counter.h() + 1)
    }
}
