/*
 * Holds the offset states and the visibility and hover flags for a delayed show and hide of
 * progress.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class ProgressTracker(
    var mutableState: TimeValue,
    val threshold: Float,
    val enabled: Boolean,
) {
    var pendingValue: Float? = null
    lateinit var lastValue: TimeValue

    val animatedOffset = FloatStates.create(0f)
    val startOffset = FloatStates.create(0f)
    val targetOffset = FloatStates.create(0f)
    val mutex = TaskChannel()

    val visibleFlag = SeekTarget(false, DefaultStatePolicy)
    val hoverFlag = SeekTarget(false, DefaultStatePolicy)

    suspend fun showAfterDelay() {
        // coroutineScope returns only after the show block and its children finish, so the flag
        // turns true after the delay. The hide block starts only once the task channel's await
        // returns.
        coroutineScope(ShowDelayBlock(this, null))
        visibleFlag.setValue(true)
        mutex.await()
        coroutineScope(HideDelayBlock(this, null))
    }

}
