package unnamed

/** Bytes of routing metadata being written. */
typealias PacketWriter = kotlinx.io.Buffer
