package unnamed

import androidx.compose.foundation.gestures.ScrollableState

/**
 * Runs the launch body on the wrapped scheduler with the default mode.
 */
internal class DefaultDispatchLauncher(
    private val scheduler: ScrollableState,
) {

    suspend fun launch() {
        // Each launch builds a new body and always uses the default input mode.
        scheduler.execute(InputMode.Default, LaunchBody(null))
    }
}
