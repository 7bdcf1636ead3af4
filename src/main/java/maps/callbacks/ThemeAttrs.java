/*
 * Keeps a fixed public table of 26 attribute resource ids in ascending order. The array is
 * mutable, so callers must leave its entries unchanged.
 */
package maps.callbacks;

/**
 * Attribute resource ids.
 */
public abstract class ThemeAttrs {
    public static final int[] attrIds = {
            2130968630, 2130968654, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738,
            2130968739, 2130968740, 2130969223, 2130969224, 2130969225, 2130969226, 2130969315,
            2130969320, 2130969321, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842,
            2130969843, 2130969844, 2130969845, 2130969851, 2130969878
    };
}
