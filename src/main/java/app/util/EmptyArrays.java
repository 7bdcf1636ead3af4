package app.util;

// Shared empty arrays and the hash search used by HashArrayMap
final class EmptyArrays {
    static final int[] INTS = new int[0];
    static final Object[] OBJECTS = new Object[0];

    /**
     * Searches the first size entries of array. Returns the index of value, or the bitwise
     * complement of its insertion point. A size past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    static int binarySearch(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
