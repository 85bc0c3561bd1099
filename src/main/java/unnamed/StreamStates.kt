/*
 * Turns a session's changing list of streams into the state of one stream id. SessionStateFilter
 * picks the first stream with that id from each list, so the earliest wins when ids repeat.
 * ConnectionStateFilter wraps that stream's updates in an OwnerHolder, and SessionStateTransform
 * does the same for a single value. The remaining declarations are aliases, a settings key, a
 * cancellable wrapper and a collector that casts each value to RawRequest.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.map

// A session's streams of one id, as the pieces that wait for one of them (ItemFlowLoader, ResultCollector) read them.

/** The stream [id] among [streams] each time they change; null while there is none. */
class SessionStateFilter(streams: Flow<List<PeerStream>>, id: Int) :
    Flow<PeerStream?> by streams.map({ list -> list.firstOrNull { it.spec.id == id } })

/** What the peer reports about stream [id] among [streams], as an [OwnerHolder] once that stream is there. */
class ConnectionStateFilter(streams: Flow<List<PeerStream>>, id: Int) :
    Flow<Any?> by SessionStateFilter(streams, id).map({ stream -> stream?.let { OwnerHolder(it.updates) } })

typealias ConnectionIdPredicate = DeviceIdFilter

typealias FilteredFlow = FilteredStateFlow

typealias ItemCollectorWrapper = OuterForwardingCollector

typealias ItemCollectorAdapter = OuterForwardingCollector

typealias ItemForwarder = OuterForwardingCollector

/** The key of one stream's settings: the stream's id. */
data class SettingsKey(val id: StreamId)

/** Holds the session whose streams are read. */
interface ItemSessionProvider {
    val session: SessionOwner
}

/** What ResultCollector reads a session from: its provider, the session as [store]. */
typealias SessionSource = ItemSessionProvider

/**
 * Lets a provider be read as a store; it returns the very session object the provider holds.
 */
val ItemSessionProvider.store get() = session

typealias SessionStoreImpl = RemoteSession

/** A stream found by ResultCollector: what the peer reports about it. */
typealias SessionResult = OwnerHolder

/** What the peer reports about the stream (of id [id]) once there is one; null while there is none. */
@Suppress("UNUSED_PARAMETER")
class SessionStateTransform(private val id: Int, completion: Continuation<Any?>?) : suspend (PeerStream?) -> OwnerHolder? {
    /**
     * A null stream maps to null; otherwise each call builds a new OwnerHolder over the stream's
     * updates.
     */
    override suspend fun invoke(stream: PeerStream?) = stream?.let { OwnerHolder(it.updates) }
}

/** The values of [flow] while the collecting coroutine is active; a cancelled one gets no more. */
fun toScoped(flow: Flow<Any?>): Flow<Any?> = flow.cancellable()

/** Hands each value on to [downstream] as the [RawRequest] it is. */
class CollectorAdapter(private val downstream: FlowCollector<RawRequest>) : FlowCollector<Any?> {
    // Any value that is not a RawRequest makes the cast throw ClassCastException, which ends the
    // collection with that error.
    override suspend fun emit(value: Any?) = downstream.emit(value as RawRequest)
}

typealias CollectorBridge = OuterForwardingCollector
