/*
 * Keeps at most one stream per device and direction on top of StreamOpener, whose list it exposes.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * The input and output stream of each device: a device runs at most one stream per direction, so
 * starting a direction that runs already gives the running stream.
 */
class StreamPair(private val opener: StreamOpener) {
    val streams: StateFlow<List<AudioStream>> get() = opener.streams

    /**
     * The id comes from idOf(deviceId, direction). A running match is returned as it is and keeps
     * its format, even when the format asked for differs.
     */
    fun start(deviceId: String, direction: Headers, format: AudioFormat): AudioStream =
        streams.value.find { it.id == AudioStream.idOf(deviceId, direction) } ?: opener.open(deviceId, direction, format)

    fun configure(streamId: String, format: AudioFormat): AudioStream = opener.change(streamId) { it.copy(format = format) }

    fun stop(streamId: String): AudioStream? = opener.close(streamId)
}
