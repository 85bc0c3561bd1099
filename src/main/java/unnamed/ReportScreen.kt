/*
 * Runs the problem report screen. The user types a description; the screen shows a child log
 * screen and a button that turns error reports on or off through the reporter guard. send refuses
 * while reports are off. Otherwise it joins the description, the clock time, the current
 * connection text, a "Log:" header and the log entries, one per line. It hands that text to the
 * guard's error reporter and records the time in sentAt. The composable reads every state as
 * Compose state and starts each action in its own coroutine.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Sends the user's problem report through the error reporter of the reporter guard, with the time,
 * the connection state and the recent log. Reports go only while the user allows error reports.
 */
internal class ReportScreen(
    private val clock: ClockProvider,
    private val tracker: LogTracker,
    private val settings: Dispatcher,
    private val guard: ReporterGuard,
    private val connection: ConnectionStateReader,
    children: ChildFactory,
    context: ScreenContext,
) : Screen() {
    /**
     * Text typed by the user. It goes first in the report.
     */
    val description = MutableStateFlow("")
    /**
     * The child screen whose log entries are attached to the report and which is drawn at the
     * bottom.
     */
    val log: ChildScreen = children.create(context)
    /**
     * Follows the telemetry setting, so the buttons switch when the setting changes anywhere.
     */
    val reportsAllowed: Flow<Boolean> = settings.query { it.telemetryEnabled }

    /** When the last report was sent; null before. */
    val sentAt = MutableStateFlow<Long?>(null)

    /**
     * Turns reports on through the guard.
     */
    suspend fun allowReports() = guard.runWithFlag(true)

    /**
     * Turns reports off through the guard.
     */
    suspend fun stopReports() = guard.runLocked()

    /**
     * attempt receives any failure, including the check below.
     */
    suspend fun send() = attempt {
        // Reads the current setting at send time; when reports are off, check throws
        // IllegalStateException with this message and nothing is sent.
        check(reportsAllowed.first()) { "Error reports are off: allow them to send this report" }
        val now = clock.now()
        // Example: description "No sound", now 1000, connection "Connected" gives "No sound\nTime:
        // 1000\nConnection: Connected\nLog:" followed by the log entries on their own lines.
        val text = listOf(description.value, "Time: $now", "Connection: ${connection.text.first()}", "Log:")
            .plus(log.log).joinToString("\n")
        guard.errorReporter.report(text)
        // Set only after report returns, so a failed send leaves sentAt as it was.
        sentAt.value = now
    }

    @Composable
    override fun Content() {
        // Coroutines started from these buttons are cancelled when the screen leaves the
        // composition.
        val scope = rememberCoroutineScope()
        val description by description.collectAsState()
        // Starts as false, so the "Allow" button shows until the setting's first value arrives.
        val allowed by reportsAllowed.collectAsState(false)
        val sentAt by sentAt.collectAsState()
        Column {
            ErrorText()
            TextField(description, { this@ReportScreen.description.value = it }, label = { Text("What went wrong?") })
            // Only one of the two toggle buttons shows, depending on the current setting.
            if (!allowed) Button({ scope.launch { allowReports() } }) { Text("Allow error reports") }
            else Button({ scope.launch { stopReports() } }) { Text("Stop error reports") }
            // Always enabled; while reports are off, send fails its check instead.
            Button({ scope.launch { send() } }) { Text("Send") }
            // Stays shown once any report has been sent, because sentAt is never reset.
            sentAt?.let { Text("Sent") }
            log.Content()
        }
    }
}
