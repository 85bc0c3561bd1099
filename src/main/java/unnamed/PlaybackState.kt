package unnamed

/** Whether a player plays or holds. */
enum class PlaybackState { Playing, Paused }
