package unnamed

import java.util.ArrayList

object ParallelLauncher : PluginLoader {
    override fun load(k: ScopedWorker, mutex: ClassLoader?, p: ArrayList<*>?, scope: tv1?): Any? {
        val events = ArrayList<Any?>()
        val context = k.context.plus(ErrorCollector(k, events))
        // p73.a is limited to a parallelism of 1, so the loading work never runs two tasks at
        // once.
        val context2 = context.plus(ox1.`limitedParallelism$default`(p73.a, 1, null, 2, null))
        val result = hb0.a(context2, LoadPluginsLambda(p, k, events, mutex, null), scope)
        if (result === ey1.COROUTINE_SUSPENDED) {
            return result
        }
        return jke.a
    }
}
