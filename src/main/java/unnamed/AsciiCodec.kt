/*
 * Values go in through Table.put by linear probing. They come out lazily through an iterator that
 * AsciiScanCoroutine drives by scanning the control bytes. The table has a fixed size and never
 * grows, so puts beyond its slots fail.
 */
package unnamed

/**
 * Values kept in an open-addressing [table] laid out like androidx.collection's ScatterMap: one
 * control byte per slot, packed eight to a Long in [Table.masks]; 0x80 marks an empty slot, a byte
 * below 0x80 an occupied one, and 0xFF the sentinel after the last slot.
 */
internal class AsciiCodec(capacity: Int) {
    /**
     * Sized once from the constructor argument.
     */
    val table = Table(capacity)

    /** The stored values, in slot order. */
    fun values(): Iterator<Any?> = iterator { with(AsciiScanCoroutine(this@AsciiCodec)) { scan() } }

    /**
     * Sizing example: minCapacity 10 gives highestOneBit 8, shifted to 16, less 1, so 15 slots.
     * Any minCapacity up to 7 gives 7 slots.
     */
    class Table(minCapacity: Int) {
        /** A power of two less one, so that `hash and capacity` is a slot. */
        private val capacity = (Integer.highestOneBit(maxOf(minCapacity, 7)) shl 1) - 1
        private val keys = arrayOfNulls<Any?>(capacity)
        val values = arrayOfNulls<Any?>(capacity)
        /**
         * Holds one byte per slot plus the sentinel byte at index capacity, so 15 slots need 30/8,
         * which is 3 words. Every word starts as EMPTY_GROUP, and then the sentinel is written.
         */
        val masks = LongArray((capacity + 1 + 7 + 7) / 8) { EMPTY_GROUP }.also { setControl(it, capacity, 0xFF) }

        /** Stores [value] under [key], replacing an earlier value of an equal key. */
        fun put(key: Any, value: Any?) {
            // The hash spreads the key's hashCode. Its high bits pick the start slot and its low
            // seven bits become the control byte.
            val hash = key.hashCode() * -0x61c88647
            // ushr 7 makes the value non-negative, so the remainder is a valid slot.
            var slot = (hash ushr 7) % capacity
            // At most capacity probes, wrapping at the end, so every slot is checked once before
            // the table counts as full.
            repeat(capacity) {
                val empty = control(slot) == 0x80
                if (empty || keys[slot] == key) {
                    if (empty) {
                        // The stored byte is below 0x80, which marks the slot as occupied.
                        setControl(masks, slot, hash and 0x7F)
                        keys[slot] = key
                    }
                    values[slot] = value
                    return
                }
                slot = (slot + 1) % capacity
            }
            error("table is full")
        }

        /**
         * Slot 10 lies in word 1 at a bit shift of 16, and the byte there is masked out.
         */
        private fun control(slot: Int) = ((masks[slot shr 3] ushr ((slot and 7) shl 3)) and 0xFF).toInt()

        private fun setControl(masks: LongArray, slot: Int, byte: Int) {
            val shift = (slot and 7) shl 3
            // Clears that slot's eight bits, then ORs in the new byte. The other seven slots of
            // the word keep their bytes.
            masks[slot shr 3] = (masks[slot shr 3] and (0xFFL shl shift).inv()) or (byte.toLong() shl shift)
        }
    }

    private companion object {
        const val EMPTY_GROUP = -0x7f7f7f7f7f7f7f80L
    }
}
