package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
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
