package unnamed

import okio.Path

/** Names the file of the JsonWindowSettings store. */
class WindowSettingsPathProducer(produce: () -> Path) : () -> Path by produce
