package unnamed

/** Made on demand by [BlockingCall] for the device event bus. */
class SpsCodecProvider
