/*
 * Watches the opener's stream list for the one stream that matches a device and direction.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The stream a device's connection runs in one direction. */
class ConnectionStreamLink(private val binder: ConnectionBinder, private val opener: StreamOpener) {
    /** The stream now and after each change; null while it does not run. */
    fun stream(deviceId: String, direction: Headers): Flow<AudioStream?> {
        val id = AudioStream.idOf(deviceId, direction)
        // distinctUntilChanged drops repeats, so collectors see a value only when the found stream
        // appears, disappears or stops being equal to the last one.
        return opener.streams.map { list -> list.find { it.id == id } }.distinctUntilChanged()
    }
}
