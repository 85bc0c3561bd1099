package unnamed

/** Puts the StreamSetup screen into the app graph. */
class StreamSetupModule : ScreenModule("StreamSetup")
