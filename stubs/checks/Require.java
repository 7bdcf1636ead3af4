// Stand-in for Google Play services Preconditions: null checks.
package checks;

public final class Require {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        return requireNonNull(value, "null reference");
    }
}
