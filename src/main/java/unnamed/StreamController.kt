/*
 * Wraps StreamPair for the stream screens. Reads come from its streams StateFlow, and start and
 * stop also report to StreamCallback. Format changes go straight through without a report.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Starts, changes and stops streams for the stream screens and tells [callback] of each start and stop. */
class StreamController(private val pair: StreamPair, private val callback: StreamCallback) {
    /** The stream [streamId] now and after each change; null while it does not run. */
    fun stream(streamId: String): Flow<AudioStream?> =
        pair.streams.map { list -> list.find { it.id == streamId } }.distinctUntilChanged()

    /**
     * Reports a start even when the device already had a stream in that direction, because start
     * then returns the running stream.
     */
    fun start(deviceId: String, direction: Headers): AudioStream =
        pair.start(deviceId, direction, AudioStream.DEFAULT_FORMAT).also(callback::onStarted)

    fun configure(streamId: String, format: AudioFormat): AudioStream = pair.configure(streamId, format)

    fun stop(streamId: String) {
        // The callback runs only when a stream was actually removed.
        pair.stop(streamId)?.let(callback::onStopped)
    }
}
