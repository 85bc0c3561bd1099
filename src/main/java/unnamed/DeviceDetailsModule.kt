package unnamed

/** Puts the DeviceDetails screen into the app graph. */
class DeviceDetailsModule : ScreenModule("DeviceDetails")
