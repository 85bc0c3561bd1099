package unnamed

/** The JSON codec RouteHandler reads and writes payloads with. */
typealias gba = JsonCodec
