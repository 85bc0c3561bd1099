/*
 * Holds the shared device and stream lists as state flows that other classes read and update
 * directly; DeviceHubSync fills them once start runs. play and capture tie a connection's audio to
 * its matching stream.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The devices this computer knows and the audio streams running with them. The connections put a
 * device into [devices] when it pairs; the device helpers and stream use cases read and change both
 * lists.
 */
class DeviceHub(
    private val retrier: ConnectRetrier,
    private val audioDevices: AudioDeviceSource,
    private val sync: DeviceHubSync,
) {
    val devices = MutableStateFlow<List<Device>>(emptyList())
    val streams = MutableStateFlow<List<AudioStream>>(emptyList())

    /** Keeps [devices] and [streams] in step with the connections and the settings while [scope] runs. */
    fun start(scope: CoroutineScope) = sync.start(scope, this)

    /** Replaces the device [id] by [change] of it; an unknown id fails. */
    fun changeDevice(id: String, change: (Device) -> Device): Device {
        // update may rerun the lambda on contention; changed keeps the last run's result.
        var changed: Device? = null
        devices.update { list -> list.map { if (it.id == id) change(it).also { new -> changed = new } else it } }
        // Stays null when no device has the id, and the list is then left as it was.
        return changed ?: throw NoSuchElementException("Unknown device $id")
    }

    /**
     * Joins [audio], what the connection of the device [deviceId] plays here, to the device's Output
     * stream until cancelled: the stream takes the audio's format, and the audio follows the stream
     * (its volume, mute, stop and start) once the stream shows; until then it plays as it is.
     */
    suspend fun play(deviceId: String, audio: StreamAudio) {
        val id = AudioStream.idOf(deviceId, Headers.Output)
        // dropWhile skips nulls only until the stream first appears; a later removal sends null to
        // follow.
        streams.map { list -> list.find { it.id == id } }.dropWhile { it == null }.distinctUntilChanged().collect { stream ->
            audio.follow(stream)
            // Writing the audio's format emits the stream again with that format. follow gets it
            // and the check then fails, so the loop stops.
            if (stream != null && stream.format != audio.format) streams.update { list -> list.map { if (it.id == id) it.copy(format = audio.format) else it } }
        }
    }

    /** Runs [send] while the device [deviceId] has an [Headers.Input] stream (from Capture's Start to its Stop), until cancelled. */
    suspend fun capture(deviceId: String, send: suspend () -> Unit) {
        val id = AudioStream.idOf(deviceId, Headers.Input)
        // collectLatest cancels a running send when the stream goes and restarts it when the
        // stream returns. A send that ends is not rerun while the stream stays.
        streams.map { list -> list.any { it.id == id } }.distinctUntilChanged().collectLatest { if (it) send() }
    }
}
