package unnamed

/** Puts the Selection screen into the app graph. */
class SelectionModule : ScreenModule("Selection")
