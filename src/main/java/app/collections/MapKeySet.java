/*
 * Presents an ArrayMap's keys as a Set backed directly by the map. Lookups, removals and clear()
 * go straight to the map, iteration uses an ArrayIterator of kind 0, and add operations are
 * refused. A change made through either the map or this view is visible through the other, because
 * keys are copied only by toArray.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet implements Set<Object> {

    public final ArrayMap map;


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
        return map.containsKey(element);
    }

    @Override
    public boolean containsAll(Collection<?> elements) {
        return map.containsAll(elements);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        equals = true;
        if(obj != this) {

                if(obj instanceof Set) {
                    try {
                        // Equal when the other set has the same size and the map's containsAll
                        // finds every one of its elements. A NullPointerException or
                        // ClassCastException raised during the check counts as not equal.
                        equals = ((Set) obj).size() == map.size && map.containsAll((Set)obj);
                    } catch(NullPointerException | ClassCastException npe) {
                        equals = false;
                    }
                } else {
                    equals = false;
                }
            }
        return equals;
        }

        @Override
        public int hashCode() {
            int count;
            int tmp;
            int h = 0;
            // Sums key hash codes with null counting as 0, so the result does not depend on key
            // order.
            for(count = map.size-1; -1 < count; count--) {
                ArrayMap map_cpy = map;
                Object tmp2 = map_cpy.keyAt(count);
                if(tmp2 != null) {
                    tmp = tmp2.hashCode();
                } else {
                    tmp = 0;
                }
                h += tmp;
            }
            return h;
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public Iterator<Object> iterator() {
            return new ArrayIterator(map,0);
        }

        public boolean remove(Object o) {
            int index;
            ArrayMap map_cpy = map;
            // Only the entry whose key matches is removed; returns false when the key is absent.
            if((index = map_cpy.indexOfKey(o)) >= 0) {
               map_cpy.removeAt(index);
               return true;
            } else{
                return false;
            }
        }

        @Override
        public boolean removeAll(Collection<?> elements) {
            // Change is detected by comparing sizes before and after, so removing only absent keys
            // reports false.
            int size = map.size;
            for(Object nextEl : elements) {
                map.removeKey(nextEl);
            }
            return size != map.size;
        }

        @Override
        public boolean retainAll(Collection<?> elements) {
            int index;
            int size = map.size;
            ArrayMap map_cpy = map;
            // Walking from the end means a removal only shifts entries already visited, so no
            // index is skipped.
            for(index = map_cpy.size - 1;index >= 0; index--) {
                if(!elements.contains(map_cpy.keyAt(index))) {
                    map_cpy.removeAt(index);
                }
            }
            return size != map_cpy.size;
        }

        @Override
        public int size() {
            return map.size;
        }

        @Override
        public Object[] toArray() {
            int size = map.size;
            Object[] arr = new Object[size];
            for(int i = 0; i < size; i++) {
                 arr[i] = map.keyAt(i);
            }
            return arr;
        }

        @Override
        public Object[] toArray(Object[] ts) {
            ArrayMap map_ref = map;
            int size = map.size;
            if(ts.length < size) {
                // A too-short array is replaced by a new one of the same component type and
                // exactly the map's size.
                ts = (Object[]) Array.newInstance(ts.getClass().getComponentType(),size);
            }
            for(int i = 0;i < size;i++) {
                ts[i] = map_ref.keyAt(i);
            }
            if (ts.length > size) {
                // A larger array gets a null just after the last key; the slots after it are left
                // untouched.
                ts[size] = null;
            }
            return ts;
        }

        public MapKeySet(ArrayMap map) {
        super();
        this.map = map;
        }
    }
