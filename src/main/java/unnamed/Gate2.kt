package unnamed

/** Holds how a [ContentProcessor] is made, so that it is made only when needed. */
class Gate2(private val processor: () -> ContentProcessor)
