/*
 * Read-only list stored as a 32-way trie. Elements before the last block of 32 sit in the leaves
 * under root, and the rest sit in tail. shift is the bit shift of the top trie level, in steps of
 * 5.
 */
package unnamed;

import java.util.ListIterator;
import java.util.Objects;

import kotlinx.collections.immutable.implementations.immutableList.PersistentVectorIterator;

public final class PersistentVectorList extends BaseList {
    public final Object[] root;
    public final Object[] tail;
    public final int size;
    public final int shift;

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final ListIterator listIterator(int index) {
        Objects.checkFromToIndex(0, index, this.size);
        // The trie depth is shift / 5 + 1; for example, shift 5 gives two levels.
        return new PersistentVectorIterator(this.root, this.tail, index, this.size, this.shift / 5 + 1);
    }

    @Override
    public final Object get(int index) {
        Objects.checkIndex(index, this.getSize());
        Object[] buffer;
        // (size - 1) & -32 is the index where the tail starts. For size 70 it is 69 & -32 = 64, so
        // indices 64 to 69 are read from the tail.
        if ((this.getSize() - 1 & -32) <= index) {
            buffer = this.tail;
        } else {
            buffer = this.root;
            for (int level = this.shift; level > 0; level -= 5) {
                // Each level consumes 5 bits of the index. For shift 5 and index 40, the root slot
                // is (40 >> 5) & 31 = 1, and the leaf slot is then 40 & 31 = 8.
                buffer = (Object[]) buffer[index >> level & 31];
            }
        }

        return buffer[index & 31];
    }

    public PersistentVectorList(Object[] root, Object[] tail, int size, int shift) {
        this.root = root;
        this.tail = tail;
        this.size = size;
        this.shift = shift;
        // At 32 elements or fewer, everything would fit in the tail, so the trie form is rejected.
        if (this.getSize() <= 32) {
            String message = "Trie-based persistent vector should have at least 33 elements, got " + this.getSize();
            throw new IllegalArgumentException(message.toString());
        } else {
            // The number of tail elements; for size 70 it is 70 - 64 = 6, and it must not exceed
            // the tail length capped at 32.
            int tailOffset = this.getSize() - (this.getSize() - 1 & -32);
            int maxTailLength;
            if (tail.length <= 32) {
                maxTailLength = tail.length;
            } else {
                maxTailLength = 32;
            }

            assert tailOffset <= maxTailLength;
        }
    }
}
