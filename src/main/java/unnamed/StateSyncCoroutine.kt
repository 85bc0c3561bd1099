/*
 * Drives a LauncherHost's animator to the current seek target combined with durationMillis.
 * Through setValueAndNotify it stores that combined value in syncedValue and calls onSynced. When
 * the animator is not paused, it first animates to durationMillis and notifies. The syncing flags
 * are cleared only after animate returns.
 */
package unnamed

import kotlinx.coroutines.CancellationException

class StateSyncCoroutine(
    private val owner: LauncherHost,
    private val fallback: Callback,
    private val durationMillis: Long
) {
    companion object {
        fun setValueAndNotify(
            owner: LauncherHost,
            durationMillis: Long,
            animator: SeekAnimator,
        ) {
            val shifted = Duration.combine(
                animator.tracker.seekTarget.value.millis,
                durationMillis
            )

            owner.syncedValue.value = Duration(shifted)
            owner.onSynced()
        }
    }

    suspend fun run() {
        try {
            val callback =
                if (owner.animator.pausedTarget.value) {
                    // While paused, a fallback that is not a PausableCallback is replaced by
                    // NoOpCallback.
                    fallback as? PausableCallback ?: NoOpCallback
                } else {
                    fallback
                }

            if (!owner.animator.pausedTarget.value) {
                owner.animator.animateTo(Duration(durationMillis))
                owner.onSynced()
            }
            // Read only after animateTo returns, so the combined target uses the seek target as it
            // stands then.
            val target = Duration.combine(
                owner.animator.tracker.seekTarget.value.millis,
                durationMillis
            )

            owner.animator
                .animate(Duration(target), callback) { animator ->
                    setValueAndNotify(owner, durationMillis, animator)
                }

            owner.syncing.value = false
            owner.isSyncing = false
        } catch (_: CancellationException) {
            // cancellation leaves the syncing flags untouched
        }
    }
}
