/*
 * Declares how a request's item flow is built and where its tokens come from.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Makes an item's flow for a request, and hands out the tokens that tracked items are fetched with. */
interface ItemFlowFactory {
    val tokenSource: TokenSource

    fun create(holder: RequestHolder): Flow<Any?>
}
