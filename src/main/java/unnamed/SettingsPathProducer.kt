package unnamed

import okio.Path

/** Names the file of the JsonSettings store. */
class SettingsPathProducer(produce: () -> Path) : () -> Path by produce
