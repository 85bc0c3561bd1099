package unnamed

/** What the streams of a multiplexed connection are answered with: the responder in [params]. */
class Options(val params: Encoder)
