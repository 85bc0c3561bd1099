package unnamed

/** A [Tracker] as AudioConnectComponent names it. */
class SerializerConfig : Tracker()
