/*
 * Loads a list of plugin entries for an application by running a ParallelLoader under withContext.
 * The context is the application's own, extended with an error collector and a single-worker
 * dispatcher.
 */
package unnamed

import io.ktor.server.application.Application
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ParallelLauncher : PluginLoader {
    override fun load(k: Application, mutex: ClassLoader, p: ArrayList<PluginEntry>, scope: Continuation<Any?>): Any? {
        val events = ArrayList<Throwable>()
        // events is shared: ErrorCollector and ParallelLoader both receive the same list.
        val context = k.coroutineContext.plus(ErrorCollector(k, events))
        // Dispatchers.Default is limited to a parallelism of 1, so the loading work never runs two
        // tasks at once.
        val context2 = context.plus(Dispatchers.Default.limitedParallelism(1))
        val withContextRef: suspend (CoroutineContext, suspend CoroutineScope.() -> Any?) -> Any? = ::withContext
        // withContext is called through a function reference with scope as its continuation; any
        // non-suspended result is replaced by Unit.
        val result = (withContextRef as Function3<Any?, Any?, Any?, Any?>).invoke(context2, ParallelLoader(p, k, events, mutex), scope)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }
}
