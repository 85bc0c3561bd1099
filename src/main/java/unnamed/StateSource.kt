/*
 * Keeps one observable error value, which is null while no failure is shown.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Where a connection's failures are shown: the error of the last failed state. */
class StateSource {
    val error = MutableStateFlow<Any?>(null)
}
