package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/** The source that answers [request], each time [sources] has one. */
class SourceQuery(sources: Flow<List<SessionAudioSource>>, request: Request) :
    Flow<SessionAudioSource> by sources.mapNotNull({ list -> list.firstOrNull { it.answers(request) } })
