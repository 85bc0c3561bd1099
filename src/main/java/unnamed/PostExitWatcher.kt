package unnamed

import androidx.compose.animation.EnterExitState
import androidx.compose.runtime.snapshotFlow

/**
 * True only when both the current transition state and the target state are PostExit.
 */
private fun PlayerController.postExit() =
    transition.currentState() == EnterExitState.PostExit &&
        targetState.value == EnterExitState.PostExit

/**
 * Observes whether the controller has reached [EnterExitState.PostExit] and passes each result to the handler.
 */
private suspend fun PlayerScope.watchPostExit(
    mediaPlayer: PlayerController,
    playerEventsLambda: PlayerEvents,
) {
    // snapshotFlow reruns this on snapshot changes and emits only when the result differs from the
    // last one.
    snapshotFlow {
        mediaPlayer.postExit()
    }.collect(makePostExitHandler(this, mediaPlayer, playerEventsLambda))
}
