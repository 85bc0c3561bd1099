/*
 * Turns drag deltas into Progress events. invoke runs owner with a callback. For each delta, the
 * callback zeroes the component across the state's scroll orientation and emits what remains on
 * source, with 1 as the first argument.
 */
package unnamed

internal class OffsetUpdater(
    private val owner: suspend ((DragDelta) -> Unit) -> Unit,
    private val state: ScrollLogic) : suspend (Progress) -> Unit {

    companion object {
        fun dispatchScrollDelta(events: Progress, state: ScrollLogic, delta: DragDelta) {
            val value = delta.value
            // Keep only the component along the scroll orientation.
            val velocityTracker = if (state.orientation == ScrollOrientation.Horizontal) {
                value.copy(y = 0f)
            } else {
                value.copy(x = 0f)
            }
            events.emit(1, velocityTracker)
        }
    }

    override suspend fun invoke(source: Progress) {
        owner { delta -> dispatchScrollDelta(source, state, delta) }
    }
}
