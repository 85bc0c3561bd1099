/*
 * A ClockProvider subclass. Its companion holds the JSON defaults, built once from kotlinx's
 * Json.Default.
 */
package unnamed

import kotlinx.serialization.json.Json

/** The app clock as AppComponent names it (key tz5). */
open class AppDispatchers : ClockProvider() {
    companion object {
        /** The JSON options the stores start from: kotlinx's defaults. */
        @JvmField
        val DEFAULT: JsonDefaults = JsonDefaults(Json.Default)
    }
}
