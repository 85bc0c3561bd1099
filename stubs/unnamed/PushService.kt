package unnamed

import java.util.UUID

/**
 * Stand-in for the outside push service: it delivers nothing. Subscribing ([fire]) answers this
 * installation's push token, the same one on every call.
 */
class PushService {
    private val token = UUID.randomUUID().toString()

    suspend fun fire(): String = token
}
