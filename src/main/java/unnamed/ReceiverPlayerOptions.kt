package unnamed

/** How the receiver's player plays: its [preset] and [settings]. */
class ReceiverPlayerOptions(val preset: PlayerPreset, val settings: PlayerSettings)
