/*
 * Walks an ArrayMap's keys or values, or an ArraySet's elements, by index. It reads each slot
 * through the source and lets the caller remove the element it last returned. The upper bound is
 * captured at construction and kept in step only by remove(), so changes made to the source by
 * other means are not seen by hasNext().
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements t2.a_2, Iterator<Object> {

    // 0 = map keys, 1 = map values, anything else = set elements
    public int kind;
    public Object source;
    /**
     * Count of elements still reachable. It starts as the source's size and drops by one on each
     * remove().
     */
    public int size;
    public int cursor;
    /**
     * Set by next() and cleared by remove(), so each returned element can be removed at most once.
     */
    public boolean canRemove;

    @Override
    public boolean hasNext() {
        return cursor < size;
    }

    public ArrayIterator(int size) {
        this.size = size;
    }

    public ArrayIterator(ArraySet arraySet) {
        this(arraySet.size);
        // Any kind other than 0 or 1 selects the set branch in next() and remove().
        this.kind = 2;
        this.source = arraySet;
    }

    public ArrayIterator(ArrayMap map,int kind) {
        this(map.size);
        this.kind = kind;
        this.source = map;
    }

    @Override
    public final Object next() {
        ArrayMap source_copy;
        if (hasNext()) {
            int i = cursor;
            Object rval;
            switch(kind) {
                case 0:
                    source_copy = (ArrayMap) source;
                    rval = source_copy.keyAt(i);
                    break;
                case 1:
                    source_copy = (ArrayMap) source;
                    rval = source_copy.valueAt(i);
                    break;
                default:
                    rval = ((ArraySet) source).array[i];
                    break;
            }
            cursor++;
            canRemove = true;
            return rval;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        if (canRemove) {
            // Stepping back first makes cursor the index of the element just returned. After the
            // removal the following element has shifted into that slot, so next() reads it.
            // Example: next() read index 2 and left cursor at 3; remove() deletes index 2 and
            // leaves cursor at 2.
            cursor--;
            switch (kind) {
                case 0:
                    ArrayMap source_cas = ((ArrayMap) source);
                    source_cas.removeAt(cursor);
                    break;
                case 1:
                    ArrayMap source_cas1 = ((ArrayMap) source);
                    source_cas1.removeAt(cursor);
                    break;
                default:
                    ArraySet source_cast = ((ArraySet) source);
                    source_cast.removeAt(cursor);
                    break;
            }
            size--;
            canRemove = false;
        } else {
            throw new IllegalStateException("Call next() before removing an element.");
        }
    }
}
