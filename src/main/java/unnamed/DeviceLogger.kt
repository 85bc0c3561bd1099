package unnamed

/** The device manager's logger. */
class DeviceLogger
