/*
 * Builds a Json codec from a JsonOptions value, copying each of its eight flags one to one.
 */
package unnamed

import kotlinx.serialization.json.Json

/** A JSON codec configured with [options]. */
class JsonInstance(options: JsonOptions) {
    /**
     * Built once at construction; the options are not read again.
     */
    val json: Json = Json {
        encodeDefaults = options.encodeDefaults
        ignoreUnknownKeys = options.ignoreUnknownKeys
        isLenient = options.isLenient
        useArrayPolymorphism = options.useArrayPolymorphism
        allowStructuredMapKeys = options.allowStructuredMapKeys
        explicitNulls = options.explicitNulls
        coerceInputValues = options.coerceInputValues
        prettyPrint = options.prettyPrint
    }
}
