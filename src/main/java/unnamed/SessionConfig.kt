package unnamed

import java.util.function.Supplier
import kotlinx.serialization.BinaryFormat

/** How a session requests its streams: who sends the requests, and the binary [format] of their bodies. */
class SessionConfig(val senderProvider: Supplier<StreamSender>, val format: BinaryFormat)
