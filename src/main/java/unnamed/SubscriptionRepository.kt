/*
 * Passes every source value through mapper and then reducer, one value at a time; the reducer gets
 * only the mapped current value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Builds the flow of a subscription: each value of its source, mapped, then reduced. */
class SubscriptionRepository {
    fun buildFlow(source: QuerySource, mapper: (Any?) -> Any?, reducer: (Any?) -> Any?): Flow<Any?> =
        source.map { reducer(mapper(it)) }
}
