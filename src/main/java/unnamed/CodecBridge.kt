package unnamed

import kotlinx.serialization.json.Json

/** The server monitor's JSON codec, with the dispatcher for blocking work. */
class CodecBridge(private val json: Json, private val dispatchers: DispatcherProvider)
