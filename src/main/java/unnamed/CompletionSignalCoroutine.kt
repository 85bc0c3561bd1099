/*
 * Waits for the controller's pending work to finish, then publishes a completion marker wrapped in
 * ListSource as the controller's state.
 */
package unnamed

internal suspend fun completionSignalCoroutine(controller: CompletionController) {
    val pending = controller.pending
    pending.awaitCompletion()

    val state = controller.state
    val done = CompletionMarker.instance
    val signal = ListSource(done)
    state.value = signal

}
