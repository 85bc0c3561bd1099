/*
 * Holds mutable copies of a base Json's eight configuration flags, so a caller can change some and
 * keep the rest.
 */
package unnamed

import kotlinx.serialization.json.Json

/** The JSON options a store is built with, starting from those of [from]. */
class JsonOptionsBuilder(from: Json) {
    /**
     * Starts from the Json that the defaults carry.
     */
    constructor(defaults: JsonDefaults) : this(defaults.json)

    /**
     * Each flag is copied once at construction; changing it later leaves the base Json as it was.
     */
    @JvmField var encodeDefaults: Boolean = from.configuration.encodeDefaults
    @JvmField var ignoreUnknownKeys: Boolean = from.configuration.ignoreUnknownKeys
    @JvmField var isLenient: Boolean = from.configuration.isLenient
    @JvmField var useArrayPolymorphism: Boolean = from.configuration.useArrayPolymorphism
    @JvmField var allowStructuredMapKeys: Boolean = from.configuration.allowStructuredMapKeys
    @JvmField var explicitNulls: Boolean = from.configuration.explicitNulls
    @JvmField var coerceInputValues: Boolean = from.configuration.coerceInputValues
    @JvmField var prettyPrint: Boolean = from.configuration.prettyPrint
}
