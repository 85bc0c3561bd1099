package unnamed

/** Puts the DeviceSelection screen into the app graph. */
class DeviceSelectionModule : ScreenModule("DeviceSelection")
