package unnamed

/** Holds how a [ContentProcessor] is made, so that it is made only when needed. */
class LazyContentProcessor(private val processor: () -> ContentProcessor)
