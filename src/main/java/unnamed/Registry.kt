/*
 * Holds the function an InvokeCachedLambda calls, and a bridge that runs HandlerCalls.call from
 * code that passes its continuation by hand.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.reflect.KCallable
import kotlinx.coroutines.flow.MutableStateFlow

/** The global registry target; an [InvokeCachedLambda] calls the function set in [target]. */
object Registry {
    /**
     * Null until something sets a function; collectors see each change.
     */
    val target = MutableStateFlow<KCallable<*>?>(null)
}

/**
 * The suspend-to-continuation bridge.
 */
object Invocation {
    /**
     * [HandlerCalls.call] in the form that takes its continuation: gives back the result, or
     * COROUTINE_SUSPENDED when the call suspends and will resume [continuation].
     */
    fun invoke(target: Any?, args: Array<Any?>, continuation: Continuation<Any?>): Any? =
        suspend { HandlerCalls.call(target, args) }.startCoroutineUninterceptedOrReturn(continuation)
}
