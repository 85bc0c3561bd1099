package unnamed

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

/**
 * What the window gives the screen it shows: the scope the screen's actions run in while it is open,
 * and the [navigator] that opens the other screens.
 */
class ScreenContext(val scope: CoroutineScope, val navigator: AppNavigator = AppNavigator(Destination("Main"))) {
    /** A button for each of [opens], by its label, that opens that screen. */
    @Composable
    fun OpenButtons(opens: Map<String, Destination>) = opens.forEach { (label, to) -> TextButton({ navigator.navigate(to) }) { Text(label) } }
}
