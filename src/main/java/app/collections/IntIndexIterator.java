/*
 * Iterates an IntStore by position, returning each int through a() and checking hasNext() against
 * the store's current size.
 */
package app.collections;

public final class IntIndexIterator extends f2.C_2 {
    public int index;
    public final IntStore source;

    public IntIndexIterator(IntStore source) {
        this.source = source;
    }

    @Override
    public int a() {
        // Reads the current position, then advances it.
        int current = index++;
        return source.get(current);
    }

    @Override
    public boolean hasNext() {
        return index < source.size();
    }
}
