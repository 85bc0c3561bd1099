/*
 * These are the pieces that pair a request with its handler. RequestEntryFlow watches the handler
 * map for one id. It emits again on every change of the map, even when that id's entry is the
 * same. ResponseHandler turns each lookup into a BoundRequest, and a missing handler into null, so
 * downstream sees when the handler disappears. Delivering a BoundRequest calls the handler with
 * the request plus the headers and metadata the dispatch supplies. PlaybackDispatchConfig carries
 * those for a playback dispatch, and its source carries the origin.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The HTTP headers a request is delivered with. */
typealias RequestHeaders = io.ktor.http.Headers

/** What a [RequestRunner] reads: the handler of each request id in [settings], and the id of the request to run now. */
interface RequestStateSource {
    val settings: RequestSettings

    fun requestState(): String
}

/** The handler of each request id, as they change. */
interface RequestSettings {
    val state: StateFlow<Map<String, RequestReceiver>>
}

/** Takes a request with its headers and metadata. */
fun interface RequestReceiver {
    suspend fun handle(body: RequestInput, headers: RequestHeaders, metadata: RequestMetadata)
}

/** A request: [id] names its handler, [origin] is where it comes from. */
data class RequestInput(val id: String, val origin: String)

/** The handler [state] holds for [id], or null while it holds none. */
class RequestEntryFlow(state: Flow<Map<String, RequestReceiver>>, id: String) : Flow<RequestReceiver?> by state.map({ it[id] })

/** Pairs each handler of [body]'s id with [body]; no handler gives null. */
class ResponseHandler(completion: Any?, private val body: RequestInput) :
    suspend (FlowCollector<BoundRequest?>, RequestReceiver?) -> Unit {
    // A null handler emits null instead of being skipped.
    override suspend fun invoke(collector: FlowCollector<BoundRequest?>, handler: RequestReceiver?) =
        collector.emit(handler?.let { BoundRequest(it, body) })
}

/** A request and its handler: delivering hands [body] to [handler]. */
class BoundRequest(private val handler: RequestReceiver, private val body: RequestInput) {
    suspend fun deliver(headers: RequestHeaders, metadata: RequestMetadata) = handler.handle(body, headers, metadata)
}

/**
 * This holds only the runner that a dispatch goes through.
 */
class DispatchHandler(val runner: RequestRunner)

/**
 * A marker type with no members; PlaybackDispatchConfig is one kind of it.
 */
interface DispatchConfig

/** A dispatch for playback: the request comes from the controller's origin, with [label] as headers and [components] as metadata. */
class PlaybackDispatchConfig(val playbackController: DispatchSource, val label: RequestHeaders, val components: RequestMetadata) : DispatchConfig

/** Where a dispatched request comes from. */
class DispatchSource(val origin: String)
