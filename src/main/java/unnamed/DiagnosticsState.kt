/*
 * Holds the latest status snapshot.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The last picture of the app status taken for diagnostics. */
open class DiagnosticsState {
    /**
     * Empty until the first snapshot is written.
     */
    val snapshot = MutableStateFlow<Map<String, Any?>>(emptyMap())
}
