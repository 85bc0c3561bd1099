package unnamed

/** The app's keyboard shortcuts. */
class ShortcutStore
