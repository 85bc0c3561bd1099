/*
 * Growable long buffer that starts from existing data; build returns a copy trimmed to the current
 * size.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuilder extends ArrayBuilder {
    public int size;
    public long[] array;

    @Override
    public int size() {
        return this.size;
    }

    /**
     * Grows to the larger of the required capacity and double the current length; for example,
     * length 4 with 10 required grows to max(10, 8) = 10.
     */
    public final void ensureCapacity(int requiredCapacity) {
        if (this.array.length < requiredCapacity) {
            var grown = Arrays.copyOf(this.array, Math.max(requiredCapacity, this.array.length * 2));
            this.array = grown;
        }
    }

    public LongArrayBuilder(long[] bufferWithData) {
        this.array = bufferWithData;
        // Every element of the given array counts as filled, so size equals its length before any
        // growth to the minimum capacity of 10.
        this.size = this.array.length;
        this.ensureCapacity(10);
    }

    @Override
    public Object build() {
        var copy = Arrays.copyOf(this.array, this.size);
        return copy;
    }
}
