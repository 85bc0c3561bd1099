/*
 * Calls a handler function by reflection. HandlerTargets holds the current target, which stays
 * null until set, and HandlerCalls invokes a target with its arguments.
 */
package unnamed

import kotlin.reflect.KCallable
import kotlin.reflect.full.callSuspend
import kotlinx.coroutines.flow.MutableStateFlow

/** The owner an [ArgumentHandlerCoroutine] is made for. */
interface HandlerOwner

/** The global handler targets; [primary] is the function an [ArgumentHandlerCoroutine] calls, once one is set. */
object HandlerTargets {
    /**
     * Starts null; as a MutableStateFlow it lets readers observe when a target is set.
     */
    val primary = MutableStateFlow<KCallable<*>?>(null)
}

/**
 * callSuspend runs suspending and plain functions alike. args must match the target's parameters,
 * receiver first for members, or the call throws.
 */
object HandlerCalls {
    /** Calls [target], a [KCallable] that may suspend, with [args], and gives back its result. */
    suspend fun call(target: Any?, args: Array<Any?>): Any? = (target as KCallable<*>).callSuspend(*args)
}
