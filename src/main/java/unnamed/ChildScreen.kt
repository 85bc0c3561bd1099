/*
 * Shows the log lines as a column, one Text per line.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** The part of the Report screen that shows the recent log, which goes with the report. */
class ChildScreen(val log: List<String>) {
    @Composable
    fun Content() {
        // An empty log gives an empty column.
        Column { log.forEach { Text(it) } }
    }
}
