package unnamed

import kotlinx.serialization.json.Json

/** Requests streams from the phone over [connection], with payloads in [format]. */
class StreamClient(val connection: PendingRequester, val format: Json = JsonCodecs.instance)
