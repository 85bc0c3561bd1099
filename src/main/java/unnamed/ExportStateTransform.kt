/*
 * Answers true only when the state is a collection containing the request's target name; any other
 * state, null included, answers false.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Whether a peer state takes [request]: the state is the collection of target names the peer takes.
 * [completion] is not used; the transform runs as a plain suspend call.
 */
class ExportStateTransform(
    private val request: ExportRequest,
    completion: Continuation<Any?>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(state: Any?): Any? = state is Collection<*> && request.target.name in state
}
