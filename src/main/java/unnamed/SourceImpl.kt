package unnamed

/** A [ResultSource] over a fixed value. */
class SourceImpl(override val value: Any?) : ResultSource
