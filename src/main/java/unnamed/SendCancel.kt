/*
 * Emits a cancel event that wraps the given press event to the sink.
 */
package unnamed

private suspend fun EventSink.cancel(terminal: PressEvent) {
    emit(
        CancelEvent(
            terminal,
        )
    )
}
