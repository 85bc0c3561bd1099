package unnamed

/** The stream of an audio source to combine: its [index]. */
data class CombineSource(val index: Int)
