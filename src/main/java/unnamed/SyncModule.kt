package unnamed

/** Puts the Sync screen into the app graph. */
class SyncModule : ScreenModule("Sync")
