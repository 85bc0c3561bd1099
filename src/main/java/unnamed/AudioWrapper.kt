/*
 * Chains the holders a state mapper reads through: wrapper, settings, source, then a backend flow
 * of maps. AudioFlowSource picks one key's value from each map (null when absent), and
 * MappedSourceFlow wraps each value in Success.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The parent whose audio settings give the source that a [StateMapperSuspend] reads. */
class AudioWrapper(val audioSettings: AudioSettings) {
    /**
     * Only carries the source; a wrapper reaches the backend through audioSettings.source.backend.
     */
    class AudioSettings(val source: Source)

    /** [backend] gives the source's values, one map of keyed values at a time. */
    class Source(val backend: Flow<Map<*, *>>)
}

/** What a [StateMapperSuspend] maps: the [holder] of the key to read and the [event] (a [Mode]) it was read in. */
data class ModePayload(val holder: Any?, val event: Any?)

/** How a source can be read: only [Readable] gives values. */
enum class Mode { Readable, Unsupported, Unavailable }

/** The error of a source that cannot be read in its mode. */
data object ModeFailure

/** The values of [backend] under [key]. */
fun AudioFlowSource(backend: Flow<Map<*, *>>, key: Any?): Flow<Any?> = backend.map { it[key] }

/** Each value of [source] as a [Success]. */
fun MappedSourceFlow(source: Flow<Any?>): Flow<Any?> = source.map { Success(it) }
