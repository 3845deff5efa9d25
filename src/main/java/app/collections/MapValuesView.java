/*
 * Presents an ArrayMap's values as a Collection backed by the map. Searches and removals go
 * through indexOfValue, valueAt and removeAt, iteration uses an ArrayIterator of kind 1, and add
 * operations are refused. Values may repeat, so removal by value affects only one entry.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView implements Collection<Object> {

    public final ArrayMap map;

    public MapValuesView(ArrayMap map) {
        super();
        this.map = map;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<?> elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object element) {
        return map.indexOfValue(element) >= 0;
    }

    @Override
    public boolean containsAll(Collection<?> elements) {
        for(Object element : elements) {
            if(!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        return new ArrayIterator(map, 1);
    }

    @Override
    public boolean remove(Object o) {
        int index;
        ArrayMap map_cpy = map;
        // Removes only the entry that indexOfValue finds first.
        if((index = map_cpy.indexOfValue(o)) >= 0) {
            map_cpy.removeAt(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        boolean dirty;
        dirty = false;
        int index = 0;
        int size = map.size;
        while(index < size) {
            if(elements.contains(map.valueAt(index))) {
                map.removeAt(index);
                dirty = true;
                // After removeAt the next entry slides into this index, so size and index both
                // drop and that slot is checked again. Example: with values [a, b, c] and a
                // removed, size becomes 2, index returns to 0 and b is examined next.
                size--;
                index--;
            }
            index++;
        }
        return dirty;
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        boolean dirty = false;
        int index = 0;
        int size = map.size;
        while(index < size) {
            // Same walk as removeAll with the test inverted, so only values the argument contains
            // are kept.
            if(!elements.contains(map.valueAt(index))) {
                map.removeAt(index);
                dirty = true;
                size--;
                index--;
            }
            index++;
        }
        return dirty;
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public Object[] toArray() {
        ArrayMap map_ref = this.map;
        int size = map.size;
        Object[] arr = new Object[size];
        for(int i = 0;i < size;i++) {
            arr[i] = map_ref.valueAt(i);
        }
        return arr;
    }

    @Override
    public Object[] toArray(Object[] ts) {
        ArrayMap map_ref = map;
        int size = map_ref.size;
        if(ts.length < size) {
            ts = (Object[])Array.newInstance(ts.getClass().getComponentType(),size);
        }
        for(int i = 0;i < size;i++) {
            ts[i] = map_ref.valueAt(i);
        }
        if(ts.length > size) {
            ts[size] = null;
        }
        return ts;
    }
}
