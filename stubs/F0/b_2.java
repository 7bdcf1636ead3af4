// Stand-in for AndroidX Preconditions: null checks with a message.
package F0;

public final class b_2 {
    public static <T> T k(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }
}
