package unnamed

/** Puts the Diagnostics screen into the app graph. */
class DiagnosticsModule : ScreenModule("Diagnostics")
