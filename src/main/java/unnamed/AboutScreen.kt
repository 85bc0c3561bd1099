/*
 * Describes the About window as a screen: a fixed title, a 360 by 200 dp window state centred on
 * the screen, and two text lines that Content shows in a column.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState

/** The About window: the app's name and version and the runtime, in a small window in the middle of the screen. */
class AboutScreen(args: AboutScreenArgs, context: ScreenContext) : Screen() {
    val title = "About ${args.appName}"
    val window = WindowState(position = WindowPosition(Alignment.Center), size = DpSize(360.dp, 200.dp))
    /**
     * The lines are built once, from the args and the JVM's system properties, so they never
     * change while the screen lives.
     */
    val lines = listOf(
        "${args.appName} ${args.version}",
        "Java ${System.getProperty("java.version")} on ${System.getProperty("os.name")}",
    )

    @Composable
    override fun Content() {
        Column { lines.forEach { Text(it) } }
    }
}
