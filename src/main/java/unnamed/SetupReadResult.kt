package unnamed

import io.rsocket.kotlin.keepalive.KeepAlive

/** An accepted setup: the session the peer opens, its keep-alive settings and the setup metadata. */
data class SetupReadResult(val sessionId: String, val settings: KeepAlive, val extra: ByteBuffer2?)
