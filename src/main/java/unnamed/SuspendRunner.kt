/*
 * Calls a SuspendSource's produce directly with a continuation the caller supplies. The cast
 * exposes produce as a function of that continuation, which receives the value if produce
 * suspends.
 */
package unnamed

import kotlin.coroutines.Continuation

object SuspendRunner {
    /** Runs [source] with [completion] as its continuation: its value, or COROUTINE_SUSPENDED. */
    @Suppress("UNCHECKED_CAST")
    fun run(source: SuspendSource, completion: Continuation<Any>): Any? =
        (source::produce as Function1<Continuation<Any>, Any?>).invoke(completion)
}
