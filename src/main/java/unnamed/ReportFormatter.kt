/*
 * Turns a title and an ordered map into plain report text, one entry per line.
 */
package unnamed

/** Formats reports for the user: a title, then one "name: value" line per entry, in order. */
class ReportFormatter {
    /**
     * Example: title "T" with a=1 and b=null gives "T\na: 1\nb: null". An empty map gives "T\n".
     */
    fun format(title: String, entries: Map<String, Any?>): String =
        entries.entries.joinToString("\n", "$title\n") { (name, value) -> "$name: $value" }
}
