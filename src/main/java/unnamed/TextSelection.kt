package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable

typealias ozd = TextFieldValue
typealias DC = AnnotatedString.Builder

val TextFieldValue.a get() = annotatedString
val TextFieldValue.b get() = selection
val AnnotatedString.d get() = text
fun DC.a(text: AnnotatedString) = append(text)
fun DC.b() = toAnnotatedString()
suspend fun Clipboard.a(entry: ClipEntry) = setClipEntry(entry)

/** The clipboard content for a piece of text. */
fun LcdA(text: CharSequence) = StringSelection(text.toString())

@OptIn(ExperimentalComposeUiApi::class)
fun l11(content: Transferable) = ClipEntry(content)

/** Selection range helpers: [a] whether it is collapsed, [b] its end, [c] its start. */
object d1e {
    fun a(range: TextRange) = range.collapsed
    fun b(range: TextRange) = range.max
    fun c(range: TextRange) = range.min
}

object e1e {
    fun a(start: Int, end: Int) = TextRange(start, end)
}

/** How a text field shows its selection handles. */
enum class jw4 { None, Selection, Cursor }

/** Undo history flag: [e] makes the next edit its own undo step. */
class UndoState {
    var e = false
}

/**
 * A text field's selection state (Compose's TextFieldSelectionManager): the value, the change
 * callback [c], the clipboard [h], the handle state and the undo flag [a].
 */
class ezd(private var value: TextFieldValue, val h: Clipboard?, onValueChange: (TextFieldValue) -> Unit = {}) {
    val a = UndoState()
    var handleState = jw4.None
        private set
    val c: (TextFieldValue) -> Unit = {
        value = it
        onValueChange(it)
    }

    fun c() = value

    fun a(state: jw4) {
        handleState = state
    }
}
