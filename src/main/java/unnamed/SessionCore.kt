/*
 * Its only member is the flow of the current audio sources.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** The parts of a session: its audio sources, as they change. */
interface SessionCore {
    val sources: Flow<List<SessionAudioSource>>
}
