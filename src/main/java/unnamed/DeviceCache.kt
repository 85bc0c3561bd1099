/*
 * Holds one VirtualAudioDeviceHost, created along with the cache.
 */
package unnamed

/** The audio devices of this computer that a connection plays to. */
class DeviceCache {
    val host: AudioDeviceHost = VirtualAudioDeviceHost()
}
