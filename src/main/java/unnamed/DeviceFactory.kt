/*
 * Persists the chosen input and output device in a DataStore, as one JSON object per direction,
 * and turns the store into flows. The selected flow reads the store, and an entry without an id
 * reads as no choice. status and the selector form of select build on that flow, and the
 * suspending select writes the store. available and devices come from SelectionHolder instead.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The input and output audio devices the user chose, kept in configs/audio-devices.json as one
 * object per direction: {"direction": "Input", "id": ..., "name": ...}.
 */
open class DeviceFactory(
    private val store: DataStore<PersistedAudioDeviceSelectionConfigCollection>,
    private val holder: SelectionHolder,
) {
    /**
     * The devices present now, taken from SelectionHolder rather than the store.
     */
    fun available(direction: Headers): StateFlow<List<Device>> = holder.available(direction)

    /** The device chosen for [direction]; null while there is none. */
    fun selected(direction: Headers): Flow<Device?> = store.data.map { collection ->
        collection.configs.firstOrNull { it.text("direction") == direction.name }?.let { config ->
            Device(config.text("id") ?: return@let null, config.text("name") ?: "")
        }
    }.distinctUntilChanged()

    /** The device chosen for [direction], as the status of a device to open, kept in [scope]. */
    fun status(direction: Headers, scope: CoroutineScope): StateFlow<DeviceStatus> = selected(direction)
        .map { device -> device?.let { DeviceStatus.Selected(it) } ?: DeviceStatus.Initial }
        .stateIn(scope, SharingStarted.Eagerly, DeviceStatus.Initial)

    /** Chooses [device] for [direction] in place of the one chosen before; null chooses none. */
    suspend fun select(direction: Headers, device: Device?) {
        // A null device builds no object, so the direction's entry is simply removed.
        val config = device?.let {
            buildJsonObject {
                put("direction", direction.name)
                put("id", device.id)
                put("name", device.name)
            }
        }
        // One atomic read-modify-write: drop the direction's old entry and append the new one,
        // keeping at most one per direction. For example, [Input A, Output B] with Output C
        // becomes [Input A, Output C].
        store.updateData { collection ->
            collection.copy(configs = collection.configs.filterNot { it.text("direction") == direction.name } + listOfNotNull(config))
        }
    }

    /** The devices of [direction] this computer has, or of both directions when it is null. */
    fun devices(direction: Headers?): Flow<List<Device>> =
        combine((direction?.let(::listOf) ?: Headers.entries).map(::available)) { lists -> lists.flatMap { it } }

    /** The chosen device [selector] picks, as an audio device of a stream, once there is one. */
    fun select(selector: DeviceSelector): Flow<AudioDevice> =
        combine(selected(Headers.Input), selected(Headers.Output), ::DeviceChoice)
            .mapNotNull { choice -> selector.pick(choice)?.let { AudioDevice(it.id, it.name) } }

    /**
     * Null for a missing key, a JSON null, or a non-primitive value, whose jsonPrimitive throws
     * and is caught.
     */
    private fun JsonObject.text(key: String): String? = runCatching { get(key)?.jsonPrimitive?.contentOrNull }.getOrNull()
}
