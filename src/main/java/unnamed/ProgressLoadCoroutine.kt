package unnamed

import kotlinx.coroutines.CoroutineScope

class ProgressLoadCoroutine(
    val stateHolder: Animator,
    val animationSpec: l54,
    val progressSink: wu4,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        try {
            stateHolder.animatable.a(0.0f, animationSpec) {
                reportProgress(progressSink, stateHolder, this)
            }
            // isFinished is set only when the animation completes; the finally clears isAnimating
            // on every exit, including cancellation.
            stateHolder.isFinished.value = true
        } finally {
            stateHolder.isAnimating.value = false
        }
    }

    private fun reportProgress(sink: wu4, animator: Animator, animatable: fHj) {
        val state = animatable.c.d
        sink.a(((c4d.b(state.q, state) as q4d).c as Number).toFloat())
        animator.onProgress.invoke()
    }
}
