/*
 * present is composable, so it runs again on every recomposition.
 */
package unnamed

import androidx.compose.runtime.Composable

/** A presenter: [present] gives the screen's state, with the actions it takes, on each composition. */
interface ScreenContent {
    @Composable
    fun present(): Any?
}
