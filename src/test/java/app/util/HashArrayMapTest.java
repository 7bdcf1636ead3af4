/*
 * Checks HashArrayMap against java.util.HashMap for the common map calls. It also sets the
 * package-visible hashes, array and size fields directly to test the hash lookup, growth and
 * shrinking, and the static pools of spare arrays. The pool counters are static and shared by all
 * tests, so each pool test resets the counter it reads before it counts.
 */
package app.util;

import static org.junit.Assert.*;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HashArrayMapTest {
    @Test
    public void mapOperationsMatchAHashMap() {
        HashArrayMap map = new HashArrayMap();
        Map<Object, Object> ref = new HashMap<>();
        // "Aa" and "BB" share hash 2112; a null key and a null value are allowed.
        Object[][] entries = {{"Aa", 1}, {"BB", 2}, {null, 3}, {"z", null}, {7, "seven"}};
        for (Object[] e : entries) {
            assertNull(map.put(e[0], e[1]));
            ref.put(e[0], e[1]);
        }
        assertEquals(1, map.get("Aa"));
        assertEquals(2, map.get("BB"));
        assertEquals(3, map.get(null));
        assertTrue(map.containsKey("z"));
        // Value 2 appears once, so the key search and the value search must land on the same slot.
        assertEquals(map.indexOfKey("BB"), map.indexOfValue(2));
        // Equality and hash code must agree with a HashMap that holds the same five entries,
        // including the null key and the null value.
        assertTrue(map.equals(ref));
        assertEquals(ref.hashCode(), map.hashCode());

        assertEquals(1, map.put("Aa", 10));
        assertEquals(2, map.replace("BB", 20));
        assertNull(map.replace("absent", 0));
        // The three-argument replace swaps only when the current value equals the expected one,
        // and "BB" now holds 20, not 2.
        assertFalse(map.replace("BB", 2, 0));
        assertTrue(map.replace("BB", 20, 21));
        // A key mapped to null is treated as absent and gets overwritten.
        assertNull(map.putIfAbsent("z", "zz"));
        assertEquals("zz", map.get("z"));
        assertEquals(10, map.putIfAbsent("Aa", 0));
        assertFalse(map.remove("Aa", 11));
        assertTrue(map.remove("Aa", 10));
        assertEquals(3, map.remove(null));
        assertNull(map.remove("absent"));
        assertFalse(map.containsKey("Aa"));
        assertEquals(21, map.get("BB"));
        // What is left is BB=21, z=zz and 7=seven.
        assertEquals(3, map.size());

        HashArrayMap other = new HashArrayMap();
        other.put(7, "seven");
        other.put("z", "zz");
        // The other map lacks "BB", so it holds 2 entries against 3.
        assertNotEquals(other, map);
        other.put("BB", 21);
        assertEquals(other, map);
        other.put("BB", null);
        // The key set is now the same, but "BB" maps to null on one side and to 21 on the other.
        assertNotEquals(map, other);

        HashArrayMap self = new HashArrayMap();
        self.put("me", self);
        // A map that contains itself prints "(this Map)" instead of recursing forever.
        assertEquals("{me=(this Map)}", self.toString());
        assertEquals("{}", new HashArrayMap().toString());
        // An exception from the other map counts as unequal.
        HashArrayMap withNull = new HashArrayMap();
        withNull.put(null, 1);
        assertFalse(withNull.equals(Map.of("a", 1)));
    }

    @Test
    public void indexOfScansTheWholeRunOfEqualHashes() {
        HashArrayMap map = new HashArrayMap();
        // Hashes are kept sorted, and array holds each key at 2*i with its value at 2*i+1.
        map.hashes = new int[] {3, 5, 5, 7};
        map.array = new Object[] {"a", 0, "b", 0, "c", 0, "d", 0};
        map.size = 4;
        // Hash 5 covers indices 1 and 2, and "x" is in neither, so the result is ~3 (-4), the
        // insertion point just past the end of that run.
        assertEquals(-4, map.indexOf(5, "x"));
        assertEquals(2, map.indexOf(5, "c"));
        assertEquals(1, map.indexOf(5, "b"));
        // Hash 1 sorts below every stored hash, so the insertion point is 0, returned as ~0.
        assertEquals(~0, map.indexOf(1, "x"));
        // Arrays shorter than size mean a concurrent change.
        map.size = 5;
        assertThrows(ConcurrentModificationException.class, () -> map.indexOf(9, "x"));
    }

    @Test
    public void capacityGrowsAndShrinks() {
        HashArrayMap.freeCacheSize8 = 0;
        HashArrayMap map = new HashArrayMap();
        for (int i = 0; i < 9; i++) {
            map.put(i, i);
            // The capacity goes from 4 to 8 to 12, so after 8 the last step adds half.
            assertEquals(i < 4 ? 4 : i < 8 ? 8 : 12, map.hashes.length);
        }
        // Outgrown arrays of capacity 8 go to the pool.
        assertEquals(1, HashArrayMap.freeCacheSize8);
        HashArrayMap big = new HashArrayMap();
        // With a capacity of 30, removing one of 9 entries leaves 8, and the arrays shrink to 13.
        big.ensureCapacity(30);
        for (int i = 0; i < 9; i++) big.put(i, i);
        big.remove(4);
        assertEquals(13, big.hashes.length);
        assertEquals(8, big.size());
        assertNull(big.get(4));
        // Entries after the removed key shift down and can still be found.
        assertEquals(8, big.get(8));
        HashArrayMap one = new HashArrayMap();
        one.put("k", "v");
        one.remove("k");
        // Removing the last entry switches the map back to the shared empty arrays.
        assertSame(EmptyArrays.INTS, one.hashes);
        assertSame(EmptyArrays.OBJECTS, one.array);
    }

    @Test
    public void arraysOfFourAndEightAreRecycledUpToTen() {
        HashArrayMap.freeCache4 = null;
        HashArrayMap.freeCacheSize4 = 0;
        HashArrayMap map = new HashArrayMap();
        map.put("k", "v");
        Object[] array = map.array;
        // Clearing a map of capacity 4 puts its arrays into the pool.
        map.clear();
        assertEquals(1, HashArrayMap.freeCacheSize4);
        HashArrayMap reused = new HashArrayMap(4);
        // The next map of capacity 4 takes the pooled array, with its key and value slots already
        // nulled.
        assertSame(array, reused.array);
        assertNull(array[0]);
        assertNull(array[2]);
        assertEquals(0, HashArrayMap.freeCacheSize4);
        for (int i = 0; i < 11; i++) HashArrayMap.recycle(new int[4], new Object[8], 0);
        // Eleven recycle calls still leave ten, so the pool stops at ten.
        assertEquals(10, HashArrayMap.freeCacheSize4);
        HashArrayMap.recycle(new int[5], new Object[10], 0);
        // Arrays of length 5 do not go into the pool for capacity 4.
        assertEquals(10, HashArrayMap.freeCacheSize4);
    }
}
