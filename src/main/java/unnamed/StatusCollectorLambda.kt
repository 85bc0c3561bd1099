/*
 * Mirrors a connection's states into an error flow, keeping only the error of a failed state.
 */
package unnamed

/** Takes each state of [conn]: a failed one shows its error in [onError], any other clears it. */
class StatusCollectorLambda(private val conn: DeviceConnectionImpl, private val onError: StateSource) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        // For example, a Failure carrying error E sets E, while any other state, null included,
        // sets null.
        onError.error.value = (state as? Failure)?.error
    }
}
