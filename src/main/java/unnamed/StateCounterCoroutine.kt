/*
 * Reads the current ResultBox and loads a present loader inside a Success. It then logs the
 * outcome and counts each read.
 */
package unnamed

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

class StateCounterCoroutine(
    val stateFlow: State<Any?>,
    val counter: MutableIntState,
) {
    suspend fun invokeSuspend() {
        // The cast throws ClassCastException unless the state holds a ResultBox.
        val outcome = (stateFlow.value as ResultBox).outcome
        val reported = when (outcome) {
            is Success -> {
                // A Some success first calls loader.load(), then is rewrapped around that same
                // loader.
                val resolved = when (val value = outcome.value as Option<*>) {
                    is None -> value
                    is Some -> {
                        val loader = value.value
                        (loader as StateLoader).load()
                        Some(loader)
                    }
                }
                // A None passes through unchanged. For example, Success(None) is logged as
                // Success(None).
                Success(resolved)
            }
            else -> outcome
        }
        Logger.info("State read: $reported")
        // The counter rises by one on every call, whatever the outcome was.
        counter.intValue = counter.intValue + 1
    }
}
