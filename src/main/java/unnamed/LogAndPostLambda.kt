/*
 * A two-argument suspend lambda whose first argument is the Snapshot. create stores the Snapshot
 * in a fresh instance, and invoke goes through create, so each run starts at label 0 with its own
 * snapshot. The repository id read for the snapshot serves both as part of the key and as a
 * separate argument to LoadAndDecodeCoroutine, which also gets the cache, the config key and the
 * settings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs the load for the snapshot under a key made from the repository id,
// the config key, the "Normal" mode and the formatted settings.
@Suppress("EXPOSED_SUPER_CLASS")
class LogAndPostLambda(
    val repository: SnapshotResourceRepository,
    val configKey: ConfigKey,
    val settings: DecodeOptions,
    val cache: Cache,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var snapshot: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val snap = snapshot as Snapshot
                val repoId: String = SnapshotReader.read(repository, snap).id
                // Example: id r1, a config key whose string form is k, and settings formatted as s
                // give the key r1:k:Normal:s.
                val key = "${repoId}:${configKey}:${"Normal"}:${Formatter.format(settings)}"
                val formatter = Formatter.dispatcher
                val coroutine = LoadAndDecodeCoroutine(cache, repoId, key, configKey, settings)
                label = 1
                // Whatever runInScope returns, including COROUTINE_SUSPENDED, is returned as is; a
                // suspended run later resumes this instance at label 1, which rethrows a failure
                // or returns the delivered value.
                val result = CancelCheck.runInScope(
                    DeduplicatedRequestLauncher(formatter, key, coroutine), this
                )
                return result
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result.value
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as LogAndPostLambda).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, value2: Continuation<*>): Continuation<Unit> {
        val lambda = LogAndPostLambda(repository, configKey, settings, cache, value2 as Continuation<Any?>)
        lambda.snapshot = value
        return lambda
    }
}
