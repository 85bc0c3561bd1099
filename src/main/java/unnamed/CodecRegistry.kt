package unnamed

/** The codecs the screens can choose from. */
class CodecRegistry
