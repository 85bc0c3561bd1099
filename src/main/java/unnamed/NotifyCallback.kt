/*
 * Passes a press event to the state's handler; does nothing when none is set.
 */
package unnamed

internal suspend fun PressState.noti(value: PressEvent) {
    eventHandlerFunc?.emit(value) ?: return
}
