/*
 * Writes the float straight into level, with no range check.
 */
package unnamed

/** Sets volume states. */
object ValueUpdater {
    fun update(state: VolumeState, value: Float) {
        state.level = value
    }
}
