package unnamed

import kotlinx.serialization.json.Json

/** The JSON options a store's [JsonOptionsBuilder] starts from: those of [json]. */
class JsonDefaults(@JvmField val json: Json)
