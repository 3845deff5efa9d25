/*
 * Holds a shared zero-length float array. The static initializer also derives a capacity from F,
 * builds a metadata word array sized for it and fills one byte of it with ones before assigning
 * EMPTY.
 */
package app.collections;

public abstract class EmptyFloats {
    public static final float[] EMPTY;
    static {
        long[] metadata = F.a;
        int last = F.f(0);
        int capacity;
        if (last > 0) {
            capacity = F.e(last);
            capacity = Math.max(7, capacity);
        } else {
            capacity = 0;
        }
        boolean hasCapacity = capacity != 0;
        if (hasCapacity) {
            // Example: capacity 7 gives (22 & ~7) >> 3 = 2 words.
            int nmizemetadata = (capacity + 15 & ~7) >> 3;
            metadata = new long[nmizemetadata];
            f2.n_2.c0(metadata);
        }

        /** set meta data **/
        int distance = capacity >> 3;
        // Capacity 7 gives word 0 and shift 56, so the top byte of metadata[0] ends up as 0xFF.
        long one = 0xFFL << ((capacity & 7) << 3);
        metadata[distance] &= ~one;
        metadata[distance] |= one;
        float[] data = new float[capacity];
        EMPTY = new float[0];
    }
}
