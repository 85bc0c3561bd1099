package unnamed

/** The settings of the receiver's player. */
class PlayerSettings
