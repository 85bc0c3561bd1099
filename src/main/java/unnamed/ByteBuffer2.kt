package unnamed

/** Bytes of a frame or of metadata. */
typealias ByteBuffer2 = kotlinx.io.Buffer
