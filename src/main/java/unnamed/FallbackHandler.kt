/*
 * Each create call makes a new anonymous screen whose error is set during construction and whose
 * content is ErrorText.
 */
package unnamed

import androidx.compose.runtime.Composable

/** Shows, in place of a screen the graph does not know, that there is no such screen. */
class FallbackHandler {
    fun create(name: String): Screen = object : Screen() {
        init {
            error.value = "No screen named $name"
        }

        @Composable
        override fun Content() = ErrorText()
    }
}
