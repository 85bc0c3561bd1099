/*
 * One flag flow, false until PlatformPlugin turns it on.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the app's platform part is running. */
class PlatformState {
    val active = MutableStateFlow(false)
}
