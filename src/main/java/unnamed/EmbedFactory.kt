package unnamed

/** Makes what the app's reports embed. */
class EmbedFactory
