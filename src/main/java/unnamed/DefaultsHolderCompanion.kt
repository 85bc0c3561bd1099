package unnamed

/** The shared companion instance of [DefaultsHolder]. */
class DefaultsHolderCompanion
