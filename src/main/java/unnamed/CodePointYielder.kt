package unnamed

/**
 * Утилита для сопоставления строки с последовательностью кодовых точек Юникода.
 */
fun yieldCodePoints(sequence: CharSequence): Sequence<Int> = kotlin.sequences.sequence {
    var index = 0

    while (index < sequence.length) {
        val codePoint = Character.codePointAt(sequence, index)
        yield(codePoint)
        // Code points from 65536 up span two chars, so skip both.
        index += if (codePoint >= 65536) 2 else 1
    }
}
