package unnamed

/** Puts the Devices screen into the app graph. */
class DevicesModule : ScreenModule("Devices")
