/*
 * Hands out the generated kotlinx serializer of the persisted device-selection collection as a
 * function value that the store can call.
 */
package unnamed

import kotlinx.serialization.KSerializer

/** Supplies the serializer of the PersistedAudioDeviceSelectionConfigCollection store. */
object AudioDevicesSerializerSource : () -> KSerializer<PersistedAudioDeviceSelectionConfigCollection> {
    override fun invoke(): KSerializer<PersistedAudioDeviceSelectionConfigCollection> = PersistedAudioDeviceSelectionConfigCollection.serializer()
}
