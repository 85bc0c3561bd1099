/*
 * Holds a text field's selection-related state: the current value, the handle state, the clipboard
 * and an undo flag. Edits go through onValueChange, which records the new value before telling the
 * caller's callback.
 */
package unnamed

import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.input.TextFieldValue

/** How a text field shows its selection handles. */
enum class HandleState { None, Selection, Cursor }

/** Undo history flag: [forceNextSnapshot] makes the next edit its own undo step. */
class UndoState {
    var forceNextSnapshot = false
}

/**
 * A text field's selection state (Compose's TextFieldSelectionManager): the [value], the change
 * callback [onValueChange], the [clipboard], the handle state and the [undo] flag.
 */
class TextSelectionManager(value: TextFieldValue, val clipboard: Clipboard?, onValueChange: (TextFieldValue) -> Unit = {}) {
    val undo = UndoState()
    var value = value
        private set
    var handleState = HandleState.None
        private set
    // Stores the new value first, so value already holds it when the caller's callback runs.
    val onValueChange: (TextFieldValue) -> Unit = {
        this.value = it
        onValueChange(it)
    }

    // The only way to change handleState from outside, since its setter is private.
    fun updateHandleState(state: HandleState) {
        handleState = state
    }
}
