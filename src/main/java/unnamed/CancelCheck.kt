package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

/** Scope helpers for state machines that pass their own continuation. */
object CancelCheck {
    /** Runs [launcher] in a new coroutine scope (kotlinx coroutineScope); COROUTINE_SUSPENDED when it suspends. */
    fun runInScope(launcher: DeduplicatedRequestLauncher, completion: Continuation<Any?>): Any? =
        suspend { coroutineScope { with(launcher) { invoke() } } }.startCoroutineUninterceptedOrReturn(completion)
}
