package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.awt.datatransfer.StringSelection

@OptIn(ExperimentalComposeUiApi::class)
class CopySelectionCoroutine(
    val editor: TextSelectionManager,
) {
    suspend fun invokeSuspend() {
        // Returns early without copying or editing whenever the selection range is collapsed.
        if (editor.value.selection.collapsed) return

        val cb = editor.clipboard
        // When the clipboard is null nothing is copied, yet the selected text is still removed below.
        if (cb != null) {
            val current = editor.value
            val fragment = current.annotatedString.subSequence(current.selection.min, current.selection.max)
            cb.setClipEntry(ClipEntry(StringSelection(fragment.toString())))
        }

        // Keep the text around the selection and drop the selected part
        val before = editor.value
        val beforeText = before.annotatedString.subSequence(
            0.coerceAtLeast(before.selection.min - editor.value.annotatedString.text.length),
            before.selection.min
        )
        val after = editor.value
        val afterText = after.annotatedString.subSequence(
            after.selection.max,
            (after.selection.max + editor.value.annotatedString.text.length)
                .coerceAtMost(after.annotatedString.text.length)
        )
        val builder = AnnotatedString.Builder()
        builder.append(beforeText)
        builder.append(afterText)
        // The cursor collapses at the old selection start, where the kept parts now join.
        val start = editor.value.selection.min
        val newState = TextFieldValue(
            builder.toAnnotatedString(),
            TextRange(start, start),
            null
        )

        editor.onValueChange.invoke(newState)
        editor.updateHandleState(HandleState.None)
        editor.undo.forceNextSnapshot = true
    }
}
