/*
 * Holds the two flows that a silence watch reads: the timeout in force and a counter that goes up
 * on each sign of life.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The keep-alive timers of a connection: the [timeoutMillis] in force (null: none) and its signs of life. */
class TimerState {
    /**
     * The value stays null until a timeout is set; TimerController waits for the first non-null
     * value.
     */
    val timeoutMillis = MutableStateFlow<Long?>(null)
    val signsOfLife = MutableStateFlow(0L)

    /**
     * This is a counter and not a flag, so each call makes a new value that StateFlow passes on
     * instead of dropping it as equal.
     */
    fun alive() = signsOfLife.update { it + 1 }
}
