package unnamed

/** The first commit's name for kotlinx-io's byte buffer. */
typealias ByteBuffer2 = kotlinx.io.Buffer
