// Stand-in for the shrunk string-concatenation helper: a prefix followed by a number.
package shared;

public final class Texts {
    public static String appendNumber(int number, String prefix) {
        return prefix + number;
    }
}
