package unnamed

/** The audio-device factory (only its name is needed here so far; the classes that own it give it its members). */
class DeviceFactory
