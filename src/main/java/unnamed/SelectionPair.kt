/*
 * Holds one status per device role; with returns a copy that changes only that role's side,
 * leaving the original pair untouched.
 */
package unnamed

/** A connection's choice for both directions; a side is null until it is chosen. */
data class SelectionPair(val capture: DeviceStatus?, val playback: DeviceStatus?) : DeviceStatus() {
    /** This pair with [status] as the choice of [role]'s side. */
    fun with(role: DeviceRole, status: DeviceStatus): SelectionPair = when (role) {
        DeviceRole.Capture -> copy(capture = status)
        DeviceRole.Playback -> copy(playback = status)
    }
}
