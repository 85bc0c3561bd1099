package unnamed

/** Made on demand by [LazyContentProcessor] for the device event bus. */
class ContentProcessor
