/*
 * A coroutine context element that carries a map of values and is found in any context by its
 * companion key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** Values provided to an action through its coroutine context. */
class ProvidedValues(private val values: Map<Any, Any?>) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ProvidedValues>

    /**
     * Gives null both for a missing key and for a key mapped to null.
     */
    operator fun get(key: Any): Any? = values[key]

    /** Runs [action] in [scope]'s context with these values added. */
    suspend fun runIn(scope: CoroutineScope, action: suspend (ScopedState) -> Unit) = ScopedAction(action, this)(scope)
}
