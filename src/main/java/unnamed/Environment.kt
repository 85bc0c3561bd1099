package unnamed

import kotlinx.serialization.json.Json

/** What readers of request bodies share: the JSON [format]. */
class Environment(val format: JsonCodec) {
    /** A session store's environment: the app settings and the JSON the session speaks. */
    constructor(@Suppress("UNUSED_PARAMETER") settings: Dispatcher, json: Json) : this(JsonCodec(json))
}
