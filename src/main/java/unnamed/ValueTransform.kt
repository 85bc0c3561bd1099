/*
 * A fun interface, so a lambda can stand in to build the flow for a pair of flags.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Builds, in [scope], the flow for a pair of flags, starting from [initial]. */
fun interface ValueTransform {
    fun build(first: Boolean, second: Boolean, scope: CoroutineScope, initial: Any?): Flow<Any?>
}
