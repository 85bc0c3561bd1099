/*
 * Edits the hub's shared stream list through atomic update calls. Every change replaces the whole
 * list, so collectors see each new version.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Opens, changes and closes the hub's audio streams. A stream opens only for a known device. */
class StreamOpener(private val devices: DeviceUseCaseImpl, private val hub: DeviceHub) {
    val streams: StateFlow<List<AudioStream>> get() = hub.streams

    fun open(deviceId: String, direction: Headers, format: AudioFormat): AudioStream {
        devices.require(deviceId)
        val stream = AudioStream(deviceId, direction, format)
        // Appends without checking for a running stream with the same id; StreamPair.start makes
        // that check.
        hub.streams.update { it + stream }
        return stream
    }

    /** Replaces the stream [streamId] by [change] of it; a stream that is not running fails. */
    fun change(streamId: String, change: (AudioStream) -> AudioStream): AudioStream {
        var changed: AudioStream? = null
        // update may rerun its function under contention, and changed then holds the last run's
        // result. When nothing matches, the list stays as it was and changed stays null.
        hub.streams.update { list -> list.map { if (it.id == streamId) change(it).also { new -> changed = new } else it } }
        return changed ?: throw NoSuchElementException("No stream $streamId is running")
    }

    /** Ends the stream [streamId]; null when it was not running. */
    fun close(streamId: String): AudioStream? {
        // Finding and removing are two separate steps. The stream returned is the one seen before
        // removal.
        val closed = hub.streams.value.find { it.id == streamId } ?: return null
        hub.streams.update { list -> list.filterNot { it.id == streamId } }
        return closed
    }
}
