package unnamed

import kotlinx.coroutines.CoroutineScope

/** Calls the primary handler target with [argument] as its only argument. */
class ArgumentHandlerCoroutine(
    private val argument: Any?,
    private val handler: HandlerOwner
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The call's result or failure goes straight back to the caller.
        return HandlerCalls.call(HandlerTargets.primary.value, arrayOf<Any?>(argument))
    }
}
