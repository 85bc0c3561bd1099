package unnamed

/** The hub of the audio devices (only its name is needed here so far; the classes that own it give it its members). */
class DeviceHub
