/*
 * Turns a function into a one-value flow that calls the function again on each collection.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

internal object StateFlows {
    /** A flow that calls [provider] on each collection and emits what it returns. */
    fun fromProvider(provider: () -> Any?): Flow<Any?> = provider.asFlow()
}
