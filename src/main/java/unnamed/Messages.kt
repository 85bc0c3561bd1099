package unnamed

/** Formats the text of user-facing messages. */
object Messages {
    /** [text] with its common indent removed and [indent] put before each line instead. */
    @JvmStatic
    fun format(text: String, indent: String): String = text.replaceIndent(indent)
}
