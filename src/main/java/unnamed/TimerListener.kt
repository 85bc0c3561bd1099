/*
 * Waits for silence through the controller, then closes the connection with a failure that names
 * the timeout, read at the moment of closing.
 */
package unnamed

/** Closes a connection that stays silent past its keep-alive timeout. */
class TimerListener(private val controller: TimerController, private val state: TimerState) {
    suspend fun watch(connection: DeviceConnectionImpl) {
        controller.awaitSilence(state)
        connection.close(Failure("No sign of life for ${state.timeoutMillis.value} ms"))
    }
}
