/*
 * A process-wide gate. The first release completes the deferred; later releases return false, and
 * the first value stays.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** The shared hold-back: waiters pass once [release] has been called. */
object Delayers {
    val delayer = CompletableDeferred<Any?>()

    fun release(value: Any?) = delayer.complete(value)

    suspend fun awaitRelease(): Any? = AwaitReleaseCoroutine().run()
}
