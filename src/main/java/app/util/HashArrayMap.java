/*
 * Maps Object keys to Object values in two parallel arrays: hashes keeps the key hash codes in
 * ascending order, and array keeps the key of entry i at slot 2i and its value at 2i+1. Lookups
 * binary-search the hash, then scan the neighbouring equal hashes with equals; null keys use hash
 * 0 and are matched by == null. Inserts and removals shift the tail with System.arraycopy, growing
 * capacity to 4, then 8, then by half, and shrinking when under a third full. Instance methods
 * take no lock; a size change seen mid-operation raises ConcurrentModificationException.
 */
package app.util;

import java.util.ConcurrentModificationException;
import java.util.Map;

// Compact array-based map: sorted key hashes, with keys and values interleaved in a second array
public class HashArrayMap {

    /**
     * Entries 0 to size-1 are in use and sorted; slots from size onward are spare capacity.
     */
    public int[] hashes;
    /**
     * Always twice hashes.length long, holding a key and value pair per hash slot.
     */
    public Object[] array;
    public int size;

    // Pools of recycled arrays of capacity 8 and 4, chained through element 0
    public static Object[] freeCache8;
    /**
     * Count of arrays chained from freeCache8; recycle stops adding once it reaches 10.
     */
    public static int freeCacheSize8;

    public static Object[] freeCache4;
    public static int freeCacheSize4;

    /**
     * Capacity 0 shares the empty arrays; any other goes through allocate, so 4 or 8 may reuse a
     * pooled pair.
     */
    public HashArrayMap(int capacity) {
        if (capacity == 0) {
            hashes = EmptyArrays.INTS;
            array = EmptyArrays.OBJECTS;
        } else {
            allocate(capacity);
        }
        size = 0;
    }

    public HashArrayMap() {
        hashes = EmptyArrays.INTS;
        array = EmptyArrays.OBJECTS;
        size = 0;
    }

    /**
     * Puts a spent pair of capacity 4 or 8 into its pool, up to 10 per pool; other capacities are
     * simply dropped. Element 0 links to the previous pool head and element 1 holds the hashes
     * array, and the loop nulls slots 2 up to 2*size-1 so the pool holds no old keys or values.
     * For example, size 3 clears slots 5 down to 2.
     */
    public static void recycle(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (HashArrayMap.class) {
                if (freeCacheSize8 < 10) {
                    array[0] = freeCache8;
                    array[1] = hashes;
                    for (int i = (size<<1) -1; i>=2; i--) {
                        array[i] = null;
                    }
                    freeCache8 = array;
                    freeCacheSize8++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (HashArrayMap.class) {
                if (freeCacheSize4 < 10) {
                    array[0] = freeCache4;
                    array[1] = hashes;
                    for (int i = (size<<1) -1; i>=2; i--) {
                        array[i] = null;
                    }
                    freeCache4 = array;
                    freeCacheSize4++;
                }
            }
        }
    }

    /**
     * When size is 4 or 8 and a pooled pair exists, it unlinks the pool head and clears its two
     * link slots; otherwise it creates new arrays of size and 2*size. Contents are not carried
     * over, so callers keep the old arrays and copy from them.
     */
    public final void allocate(int size) {
        if (size == 8) {
            synchronized (HashArrayMap.class) {
                if (freeCache8 != null) {
                    Object[] array = freeCache8;
                    this.array = array;
                    freeCache8 = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    freeCacheSize8--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (HashArrayMap.class) {
                if (freeCache4 != null) {
                    Object[] array = freeCache4;
                    this.array = array;
                    freeCache4 = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    freeCacheSize4--;
                    return;
                }
            }
        }
        hashes = new int[size];
        array = new Object[size<<1];
    }

    /**
     * Grows to exactly minimumCapacity when the current capacity is smaller, copying the first
     * size entries and recycling the old pair; a larger capacity is never reduced.
     */
    public final void ensureCapacity(int minimumCapacity) {
        final int osize = size;
        if (hashes.length < minimumCapacity) {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocate(minimumCapacity);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, osize);
                System.arraycopy(oarray, 0, array, 0, osize<<1);
            }
            recycle(ohashes, oarray, osize);
        }
        // size only changes through other calls, so a difference means the map was modified while
        // this one ran.
        if (size != osize)
            throw new ConcurrentModificationException();
    }

    /**
     * The empty arrays are installed and size zeroed before the old pair is recycled, so the map
     * never refers to arrays sitting in a pool.
     */
    public final void clear() {
        final int osize = size;
        if (osize > 0) {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            hashes = EmptyArrays.INTS;
            array = EmptyArrays.OBJECTS;
            size = 0;
            recycle(ohashes, oarray, osize);
        }
        if (size > 0)
            throw new ConcurrentModificationException();
    }

    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public final boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Returns the index of the entry whose key equals key, or a negative number whose complement
     * is the insertion point. The search lands on some entry with this hash; equal hashes sit
     * together, so it scans forward, remembering where the run ends, then backward. For example,
     * with hashes 3, 5, 5, 9 and no matching key under hash 5, end reaches 3 and the result is ~3,
     * which is -4, so an insert goes after the run.
     */
    public final int indexOf(int hash, Object key) {
        final int n = size;
        if (n == 0) return -1;
        final int[] array = hashes;
        int index;
        try {
            index = EmptyArrays.binarySearch(n, hash, array);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        if (index < 0) return index;
        // key is non-null here, because indexOfKey sends null keys to indexOfNull.
        if (key.equals(HashArrayMap.this.array[index<<1])) return index;
        int end;
        for (end = index + 1; end < n && array[end] == hash; end++) {
            if (key.equals(HashArrayMap.this.array[end<<1])) return end;
        }
        for (int i = index - 1; i >= 0 && array[i] == hash; i--) {
            if (key.equals(HashArrayMap.this.array[i<<1])) return i;
        }
        return ~end;
    }

    public final int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key.hashCode(), key);
    }

    /**
     * Compares entry by entry against another HashArrayMap or any Map: sizes must match, and each
     * value must equal the other map's value for that key. A null value also needs the key present
     * there, to tell a null mapping from a missing one. A NullPointerException or
     * ClassCastException from the other map's lookups counts as not equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof HashArrayMap) {
            final HashArrayMap that = (HashArrayMap) object;
            if (size != that.size()) return false;
            int i = 0;
            try {
                while (i < size) {
                    final Object key = keyAt(i);
                    final Object value = valueAt(i);
                    final Object thatValue = that.getOrDefault(key, null);
                    if (value == null) {
                        if (thatValue != null || !that.containsKey(key))
                            return false;
                    } else if (!value.equals(thatValue))
                        return false;
                    i++;
                }
                return true;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        } else if (object instanceof Map) {
            final Map<?, ?> that = (Map<?, ?>) object;
            if (size != that.size()) return false;
            int i = 0;
            try {
                while (i < size) {
                    final Object key = keyAt(i);
                    final Object value = valueAt(i);
                    final Object thatValue = that.get(key);
                    if (value == null) {
                        if (thatValue != null || !that.containsKey(key))
                            return false;
                    } else if (!value.equals(thatValue))
                        return false;
                    i++;
                }
                return true;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same search as indexOf with hash 0, but it matches on a null key, so a non-null key whose
     * hashCode is 0 in the same run is skipped.
     */
    public final int indexOfNull() {
        final int n = size;
        if (n == 0) return -1;
        final int[] array = hashes;
        int index;
        try {
            index = EmptyArrays.binarySearch(n, 0, array);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        if (index < 0) return index;
        if (HashArrayMap.this.array[index << 1] == null) return index;
        int end;
        for (end = index + 1; end < n && array[end] == 0; end++) {
            if (HashArrayMap.this.array[end<<1] == null) return end;
        }
        for (int i = index - 1; i >= 0 && array[i] == 0; i--) {
            if (HashArrayMap.this.array[i<<1] == null) return i;
        }
        return ~end;
    }

    /**
     * Scans the odd value slots in order and returns the first match's entry index, the slot
     * shifted right by one, so slot 5 gives entry 2; null matches only null, and -1 means no
     * match.
     */
    public final int indexOfValue(Object value) {
        final int n = size * 2;
        final Object[] array = HashArrayMap.this.array;
        if (value == null) {
            for (int i = 1; i < n; i += 2) {
                if (array[i] == null) return i >> 1;
            }
        } else {
            for (int i = 1; i < n; i += 2) {
                if (value.equals(array[i])) return i >> 1;
            }
        }
        return -1;
    }

    public final Object get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * A key mapped to null yields null even when defaultValue is not null, since only a missing
     * key falls back.
     */
    public final Object getOrDefault(Object key, Object defaultValue) {
        final int index = indexOfKey(key);
        return index >= 0 ? array[(index<<1)+1] : defaultValue;
    }

    public final Object keyAt(int index) {
        return array[index<<1];
    }

    /**
     * Sums key hash XOR value hash over all entries, the form java.util.Map defines, so the result
     * does not depend on entry order; null keys add their stored hash of 0.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        final int[] hashes = HashArrayMap.this.hashes;
        final Object[] array = HashArrayMap.this.array;
        final int n = size;
        for (int i = 0, j = 1; i < n; i++, j+=2) {
            final Object value = array[j];
            hash += (hashes[i]) ^ (value == null ? 0 : value.hashCode());
        }
        return hash;
    }

    /**
     * Removes entry index, which must be in 0 to size-1, and returns its value. Removing the only
     * entry recycles the arrays and switches to the shared empty ones. Otherwise, when capacity
     * exceeds 8 and under a third of it was used, the entries on both sides of the gap are copied
     * into smaller arrays of 1.5 times the old size, at least 8. For example, capacity 24 holding
     * 7 entries shrinks to 8. In every other case the tail shifts left in place.
     */
    public final Object removeAt(int index) {
        final Object[] array = HashArrayMap.this.array;
        Object oldVal = array[(index<<1)+1];
        final int osize = size;
        // This local shadows the field, which is only written at the end, after the consistency
        // check.
        final int size;
        if (osize <= 1) {
            recycle(hashes, array, osize);
            hashes = EmptyArrays.INTS;
            HashArrayMap.this.array = EmptyArrays.OBJECTS;
            size = 0;
        } else {
            size = osize - 1;
            final int[] ohashes = hashes;
            // Shrink the storage when it is mostly empty
            if (ohashes.length > 8 && osize < ohashes.length/3) {
                int newSize;
                if (osize > 8) {
                    newSize = osize + (osize>>1);
                } else {
                    newSize = 8;
                }
                allocate(newSize);
                if (osize != this.size)
                    throw new ConcurrentModificationException();
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(array, 0, HashArrayMap.this.array, 0, index<<1);
                }
                if (index < size) {
                    System.arraycopy(ohashes, index+1, hashes, index, size-index);
                    System.arraycopy(array, (index+1)<<1, HashArrayMap.this.array, index<<1, (size-index)<<1);
                }
            } else {
                if (index < size) {
                    System.arraycopy(ohashes, index+1, ohashes, index, size-index);
                    System.arraycopy(array, (index+1)<<1, array, index<<1, (size-index)<<1);
                }
                // Nulling the vacated last pair drops references to the moved or removed objects.
                array[size<<1] = null;
                array[(size<<1)+1] = null;
            }
        }
        if (osize != this.size)
            throw new ConcurrentModificationException();
        HashArrayMap.this.size = size;
        return oldVal;
    }

    public final boolean isEmpty() {
        return size <= 0;
    }

    public final Object valueAt(int index) {
        return array[(index<<1)+1];
    }

    /**
     * For an existing key it swaps in the value and returns the old one; otherwise it inserts at
     * the search's insertion point, keeping hashes sorted, and returns null. A full map grows to 4
     * below 4 entries, to 8 below 8, and to 1.5 times size beyond that, so size 8 grows to 12.
     */
    public final Object put(Object key, Object value) {
        int hash;
        int index;
        final int osize = size;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(hash, key);
        }
        if (index >= 0) {
            index = (index << 1) + 1;
            final Object old = array[index];
            array[index] = value;
            return old;
        }
        // Turns the negative search result back into the insertion point.
        index = ~index;
        final int[] ohashes = hashes;
        if (osize >= ohashes.length) {
            int newSize;
            if (osize >= 8) {
                newSize = osize + (osize>>1);
            } else if (osize >= 4) {
                newSize = 8;
            } else {
                newSize = 4;
            }
            final Object[] oarray = array;
            allocate(newSize);
            if (osize != size)
                throw new ConcurrentModificationException();
            final int[] hashes = HashArrayMap.this.hashes;
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, array, 0, oarray.length);
            }
            recycle(ohashes, oarray, osize);
        }
        // Opening a gap at index moves entries index to size-1 one place right in both arrays.
        if (index < osize) {
            System.arraycopy(hashes, index, hashes, index + 1, osize - index);
            System.arraycopy(array, index<<1, array, (index + 1)<<1, (size - index)<<1);
        }
        int newSize = size;
        // Besides a size change, an insertion point beyond the arrays would mean the map changed
        // between the search and this write.
        if (osize != newSize || index >= hashes.length)
            throw new ConcurrentModificationException();
        hashes[index] = hash;
        final int key_index = index<<1;
        array[key_index] = key;
        array[key_index+1] = value;
        newSize++;
        size = newSize;
        return null;
    }

    /**
     * A key mapped to null is treated as absent and overwritten; otherwise the existing non-null
     * value is returned and nothing changes.
     */
    public final Object putIfAbsent(Object key, Object value) {
        final Object existing = getOrDefault(key, null);
        return existing == null ? put(key, value) : existing;
    }

    public final Object remove(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Only a present key gets the new value and returns the previous one; an absent key returns
     * null and nothing is inserted.
     */
    public final Object replace(Object key, Object value) {
        final int index = indexOfKey(key);
        if (index < 0)
            return null;
        final int key_index = (index<<1)+1;
        final Object oldValue = array[key_index];
        array[key_index] = value;
        return oldValue;
    }

    public final int size() {
        return size;
    }

    /**
     * Writes entries as {k=v, ...} in stored hash order, printing (this Map) where the map holds
     * itself so the output does not recurse.
     */
    @Override
    public final String toString() {
        if (isEmpty()) return "{}";
        final StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0)
                buffer.append(", ");
            Object key = keyAt(i);
            if (key != this)
                buffer.append(key);
            else
                buffer.append("(this Map)");
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this)
                buffer.append(value);
            else
                buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Removes only when the current value is the same object as value or equals it; a null value
     * matches only a null mapping.
     */
    public final boolean remove(Object key, Object value) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final Object current = valueAt(index);
            if (value == current || value != null && value.equals(current)) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets newValue only when the current value is the same object as oldValue or equals it, with
     * null matching only null.
     */
    public final boolean replace(Object key, Object oldValue, Object newValue) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final Object current = valueAt(index);
            if (current == oldValue || oldValue != null && oldValue.equals(current)) {
                final int key_index = (index<<1)+1;
                array[key_index] = newValue;
                return true;
            }
        }
        return false;
    }
}
