package unnamed

import kotlinx.serialization.json.Json

/** Encodes a session's messages with [json]. */
class SessionSerializer(private val json: Json, private val dispatchers: DispatcherProvider)
