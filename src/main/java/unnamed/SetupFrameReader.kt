/*
 * Turns the frame a connection establishes into a SetupReadResult. Only a SetupFrameResponse at
 * the current protocol version, with no lease and no resume request, is accepted. Every other
 * frame raises an exception, and the frame is closed before that exception propagates.
 */
package unnamed

internal class SetupFrameReader(
    config: ReaderConfig,
    limits: ReaderLimits,
) : FrameReader<SetupMessage, SetupReadResult>(
    singleFrame = false,
    Codec(),
    config.options,
    limits,
    config.owner,
) {

    override suspend fun read(connection: ConnectionEstablisher): SetupReadResult {
        val frame = connection.establish()
        return try {
            if (frame is SetupFrameResponse) {
                if (frame.version == ProtocolVersion.current) {
                    if (!frame.lease) {
                        if (frame.resume == null) {
                            SetupReadResult(
                                sessionId = frame.sessionId,
                                settings = frame.settings,
                                extra = frame.extra,
                            )
                        } else {
                            throw UnsupportedException("Resume is not supported")
                        }
                    } else {
                        throw UnsupportedException("Lease is not supported")
                    }
                } else {
                    throw UnsupportedException("Unsupported version: ${frame.version}")
                }
            } else {
                throw InvalidFrameException("Invalid setup frame: ${frame.describe()}")
            }
        } catch (e: Throwable) {
            frame.close()
            throw e
        }
    }
}
