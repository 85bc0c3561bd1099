/*
 * Runs an export session's process through ScopeBuilder.build, wiring the session's state sync and
 * the given callbacks into a ProcessRunner. A cancellation thrown out of that run is reported to
 * the session's cancel handler. It is then swallowed or rethrown depending on the state of scope.
 */
package unnamed

import androidx.compose.ui.input.pointer.util.VelocityTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Holds the callbacks until invoke, and each invoke builds a fresh ProcessRunner.
 */
class DragGestureScopeRunner(
    private val processHolder: CoroutineScopeHolder,
    private val session: ExportSession,
    private val stateSaver: (Any?, Any?) -> Unit,
    private val onWarning: (Any?) -> Unit,
    private val onCancel: () -> Unit,
    private val onDone: () -> Unit,
    private val notifyFailure: (Any?) -> Unit,
) {
    /**
     * Returns normally both when the run completes and when a cancellation is swallowed.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only CancellationException is caught, and on the JVM that type also covers coroutine
        // cancellation. Other failures propagate without the handler being called.
        try {
            val stateSync = session.stateSync
            // A new tracker for each run, so no tracking carries over between runs.
            val coroutineRunner = VelocityTracker()

            // The callbacks cross names here: onCancel goes in as notifyDone, onWarning as onStart
            // and stateSaver as start.
            ScopeBuilder.build(
                coroutineHolder = processHolder,
                block = ProcessRunner(
                    onDone = onDone,
                    coroutineRunner = coroutineRunner,
                    stateCallback = stateSync,
                    start = stateSaver,
                    notifyFailure = notifyFailure,
                    notifyDone = onCancel,
                    onStart = onWarning,
                ),
            )
        } catch (e: CancellationException) {
            // The session's cancel handler, if set, always gets the default reason, even when
            // cancellation is swallowed.
            session.cancelHandler?.proc(CancelReason.Default)
            // Cancellation is swallowed only while the scope is still active. Otherwise it
            // is rethrown so it still reaches the caller.
            if (!scope.isActive) throw e
        }
    }
}
