/*
 * Emits a token built from the host's current access token, resolves the request, signals the
 * event handler according to the result's kind, then emits the result.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.stateReducer(
    writeMutex: Host,
    request: Request,
) {
    val value = writeMutex.stateFlow.value

    val token = RequestType(value.accessToken)
    emit(token)
    val result = writeMutex.resolveRequest(request)
    // A RequestType result sends no event but is still emitted below.
    when (result) {
        is RequestType -> {}

        is TokenAll -> {
            writeMutex.eventHandler.emit(Load)
        }

        is Unexpected -> {
            writeMutex.eventHandler.emit(ErrorEvent)
            writeMutex.handleUnexpected(result)
        }
    }
    emit(result)
}
