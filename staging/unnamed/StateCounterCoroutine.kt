package unnamed

class StateCounterCoroutine(
    val stateFlow: vcd,
    val counter: s78,
) {
    suspend fun invokeSuspend() {
        val outcome = (stateFlow.value as xu8).a
        val reported = when (outcome) {
            is Success -> {
                // An s6d success first calls loader.a(null), then is rewrapped around that same
                // loader.
                val resolved = when (val value = outcome.value as ct8) {
                    is rj8 -> value
                    is s6d -> {
                        val loader = value.a
                        (loader as a69).a(null as a80?)
                        s6d(loader)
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
