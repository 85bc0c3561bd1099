/*
 * Runs the blocking system prompt off the caller's thread and returns the user's answer.
 */
package unnamed

import kotlinx.coroutines.withContext

/** Asks the user for the microphone through the operating system's prompt, which blocks, on the I/O dispatcher. */
class PermissionRequester(private val dispatchers: DispatcherProvider) {
    suspend fun request(): Boolean = withContext(dispatchers.dispatcher.value) { MicrophonePermissionService.request() }
}
