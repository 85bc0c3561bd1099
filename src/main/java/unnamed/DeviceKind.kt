package unnamed

/** How a device is connected: through the current protocol or through the legacy connector. */
enum class DeviceKind { DEFAULT, LEGACY }
