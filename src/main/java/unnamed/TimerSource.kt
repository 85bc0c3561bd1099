/*
 * Each call to ticks makes a cold flow with its own counter, so every collector starts again at 1.
 * The flow waits one second before each emission and never completes.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The app's once-a-second tick: each collector gets the seconds passed since it began, 1, 2, 3 … */
open class TimerSource {
    fun ticks(): Flow<Long> = flow {
        var seconds = 0L
        while (true) {
            delay(1_000)
            emit(++seconds)
        }
    }
}
