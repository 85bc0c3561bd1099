/*
 * A coroutine scope running in the parent context plus the provided values, which override any
 * element with the same key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ScopedState(providedValues: ProvidedValues, parentScope: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = parentScope + providedValues
}
