/*
 * Animates the animatable down to 0. On each frame it passes the current value to the sink and
 * calls onProgress. isFinished is set only after a normal finish, while isAnimating is cleared on
 * every exit.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import kotlinx.coroutines.CoroutineScope

class ProgressLoadCoroutine(
    val stateHolder: Animator,
    val animationSpec: AnimationSpec<Float>,
    val progressSink: ProgressSink,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        try {
            stateHolder.animatable.animateTo(0.0f, animationSpec) {
                reportProgress(progressSink, stateHolder, this)
            }
            // Skipped when the animation is cancelled or throws, so isFinished stays unchanged.
            stateHolder.isFinished.value = true
        } finally {
            stateHolder.isAnimating.value = false
        }
    }

    private fun reportProgress(sink: ProgressSink, animator: Animator, animatable: FloatAnimatable) {
        sink.onProgress(animatable.value)
        animator.onProgress.invoke()
    }
}
