package unnamed

import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ParallelLauncher : PluginLoader {
    override fun load(k: ScopedWorker, mutex: ClassLoader?, p: ArrayList<*>?, scope: tv1?): Any? {
        val events = ArrayList<Any?>()
        val context = k.context.plus(ErrorCollector(k, events))
        // Dispatchers.Default is limited to a parallelism of 1, so the loading work never runs two
        // tasks at once.
        val context2 = context.plus(Dispatchers.Default.limitedParallelism(1))
        val withContextRef: suspend (CoroutineContext, suspend CoroutineScope.() -> Any?) -> Any? = ::withContext
        val result = (withContextRef as Function3<Any?, Any?, Any?, Any?>).invoke(context2, LoadPluginsLambda(p, k, events, mutex, null), scope)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }
}
