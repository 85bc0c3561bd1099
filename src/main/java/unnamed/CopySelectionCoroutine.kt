package unnamed

class CopySelectionCoroutine(
    val editor: ezd,
) {
    suspend fun invokeSuspend() {
        // Returns early without copying or editing whenever d1e.a accepts the selection range.
        if (d1e.a(editor.c().b)) return

        val cb = editor.h
        // When h is null nothing is copied, yet the selected text is still removed below.
        if (cb != null) {
            val oz = editor.c()
            val fragment = oz.a.subSequence(d1e.c(oz.b), d1e.b(oz.b))
            cb.a(l11(LcdA(fragment)))
        }

        // Keep the text around the selection and drop the selected part
        val before = editor.c()
        val beforeText = before.a.subSequence(
            0.coerceAtLeast(d1e.c(before.b) - editor.c().a.d.length),
            d1e.c(before.b)
        )
        val after = editor.c()
        val afterText = after.a.subSequence(
            d1e.b(after.b),
            (d1e.b(after.b) + editor.c().a.d.length)
                .coerceAtMost(after.a.d.length)
        )
        val builder = DC()
        builder.a(beforeText)
        builder.a(afterText)
        // The cursor collapses at the old selection start, where the kept parts now join.
        val start = d1e.c(editor.c().b)
        val newState = ozd(
            builder.b(),
            e1e.a(start, start),
            null
        )

        editor.c.invoke(newState)
        editor.a(jw4.None)
        editor.a.e = true
    }
}
