package unnamed

internal class AsciiScanCoroutine(private val owner: AsciiCodec) {
    suspend fun SequenceScope<Any?>.scan() {
        val table = owner.table
        val values = table.values
        val masks = table.masks
        // Mask arrays shorter than two words make last negative, so nothing is yielded.
        val last = masks.size - 2
        if (last < 0) return
        for (x in 0..last) {
            val word = masks[x]
            // Groups whose control bytes are all empty or deleted hold no entry
            if (word and (word.inv() shl 7) and (-9187201950435737472L) == (-9187201950435737472L)) continue
            // The final word adds only seven slots because its top byte is never read.
            val width = if (x < last) 8 else 7
            for (i in 0 until width) {
                // A control byte below 0x80 marks an occupied slot
                if (((word ushr (8 * i)) and 255) < 128) yield(values[((x shl 3) + i)])
            }
        }
    }
}
