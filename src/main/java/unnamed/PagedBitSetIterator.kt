/*
 * Yields values by walking an index chain through the words array until it reaches Int.MAX_VALUE,
 * recording each visited index as the cursor.
 */
package unnamed

class PagedBitSetIterator(
    private val bitSet: BitSetSource,
    private val cursorState: CursorState
) {

    suspend fun SequenceScope<Any?>.invoke() {
        val localBitSet = bitSet.bitSet

        val localBitSetV2 = localBitSet.words

        var index = localBitSet.index

        while (index != Int.MAX_VALUE) {
            // The next index is bits 31 to 61 of this word, so a word of 5L shl 31 gives 5.
            val next = (localBitSetV2[index] shr 31 and 0x7FFFFFFFL).toInt()

            cursorState.cursor = index

            val localBitSetV3 = bitSet.bitSet.values
            val any = localBitSetV3[index]

            yield(any)

            index = next
        }

    }

}
