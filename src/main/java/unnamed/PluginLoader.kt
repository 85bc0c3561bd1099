/*
 * Declares a loader whose load takes an application, the ClassLoader named mutex, a list of
 * entries and an explicit continuation, and returns either COROUTINE_SUSPENDED or a result.
 */
package unnamed

import io.ktor.server.application.Application
import java.util.ArrayList
import kotlin.coroutines.Continuation

/**
 * Loads an application's modules with a class loader. [load] is a suspending call written with its
 * continuation: it returns the suspension marker when it suspends.
 */
interface PluginLoader {
    fun load(k: Application, mutex: ClassLoader, p: ArrayList<PluginEntry>, scope: Continuation<Any?>): Any?
}
