/*
 * Runs one plugin's block with the application and class loader as a suspending call, and
 * completes with Unit when it finishes. The block is cast to a three-argument function and called
 * with worker, loader and this as its continuation. label 1 marks the resume after the block
 * suspended, where only a failure is checked. invoke goes through create, which copies plugin,
 * worker and loader and ignores the scope argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import io.ktor.server.application.Application
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class LoaderLambda : SuspendLambda, Function2<CoroutineScope?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val plugin: PluginEntry

    @JvmField
    val worker: Application

    @JvmField
    val loader: ClassLoader

    constructor(plugin: PluginEntry, worker: Application, loader: ClassLoader, completion: Continuation<Any?>?) : super(2, completion) {
        this.plugin = plugin
        this.worker = worker
        this.loader = loader
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val pluginRef = this.plugin
                val workerRef = this.worker
                val loaderRef = this.loader
                val handler = pluginRef.block
                this.label = 1
                // If block is not a three-argument function, the cast fails here. Its return value
                // is discarded unless it signals suspension.
                @Suppress("UNCHECKED_CAST")
                val callResult = (handler as Function3<Any?, Any?, Any?, Any?>).invoke(workerRef, loaderRef, this)
                if (callResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(endpoint: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LoaderLambda(this.plugin, this.worker, this.loader, completion as Continuation<Any?>)
    }

    override fun invoke(endpoint: CoroutineScope?, completion: Continuation<Any?>?): Any? {
        return (this.create(endpoint, completion!!) as LoaderLambda).invokeSuspend(Result.success(Unit))
    }
}
