package unnamed

/** The presets of the receiver's player. */
enum class PlayerPreset { DEFAULT }
