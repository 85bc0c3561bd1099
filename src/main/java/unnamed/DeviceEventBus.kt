package unnamed

/** The bus of audio-device events. */
class DeviceEventBus
