/*
 * Sorts entries of Integer keys mapped to Double values by value through Double.compare, so equal
 * values tie and NaN sorts last.
 */
package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries; kind 2 sorts by value, ascending.
 */
public final class EntryComparator implements Comparator<Map.Entry<Integer, Double>> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map.Entry<Integer, Double> a, Map.Entry<Integer, Double> b) {
        return Double.compare(a.getValue(), b.getValue());
    }
}
