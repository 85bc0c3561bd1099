package unnamed

/** Why a session has no audio source to give. */
data class SourceError(val reason: String)
