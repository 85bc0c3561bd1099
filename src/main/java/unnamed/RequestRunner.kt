/*
 * Runs a request by taking the first response the handler produces for the request's id, and
 * exposes a direct dispatch through the client.
 */
package unnamed

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transformLatest
import unnamed.RequestEntryFlow as RequestFlow
import unnamed.RequestStateSource as RequestSource

class RequestRunner(
    private val dataSource: RequestSource,
    private val client: Client,
) {
    suspend fun execute(body: RequestInput, headers: RequestHeaders, metadata: RequestMetadata) {
        val flowAdapter = FlowBuilder.build(RequestFlow(dataSource.settings.state, body.id))
        // firstOrNull stops collection after the first emitted response; if none is emitted, the
        // result is null and nothing is delivered.
        val responseResult = flowAdapter.transformLatest(ResponseHandler(null, body)).firstOrNull()

        responseResult?.deliver(headers, metadata)
    }

    /** Runs a dispatch request through [client]. */
    suspend fun run(request: DispatchRequest) = client.dispatch(request)
}
