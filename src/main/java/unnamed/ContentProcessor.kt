package unnamed

/** Made on demand by [Gate2] for the device event bus. */
class ContentProcessor
