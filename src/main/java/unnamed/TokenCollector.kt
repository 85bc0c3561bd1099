/*
 * Forwards only the token of each wrapper to the next collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class TokenCollector(
    private val next: FlowCollector<Any?>,
) : FlowCollector<TokenWrapper> {
    override suspend fun emit(value: TokenWrapper) {
        next.emit(value.token)
    }
}
