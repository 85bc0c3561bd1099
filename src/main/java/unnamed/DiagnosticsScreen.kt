/*
 * Shows a report collected on demand; report stays null until the first collect succeeds.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.MutableStateFlow

/** Collects the diagnostics report and shows it. */
class DiagnosticsScreen(
    private val runner: RetryingRunner,
    private val collector: DiagnosticsCollector,
    context: ScreenContext,
) : Screen() {
    val report = MutableStateFlow<String?>(null)

    /**
     * The report is stored only once collector.collect returns, and a later collect replaces it.
     */
    fun collect() = attempt { collector.collect().also { report.value = it } }

    @Composable
    override fun Content() {
        // Reads the state flow's current value, so no initial value is needed.
        val report by report.collectAsState()
        Column {
            ErrorText()
            Button({ collect() }) { Text("Collect") }
            // Nothing shows before the first report.
            report?.let { Text(it) }
        }
    }
}
