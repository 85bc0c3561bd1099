package unnamed

import java.nio.ByteBuffer

/** A buffer made ready for audio data. */
class PreparedBuffer(val buffer: ByteBuffer)
