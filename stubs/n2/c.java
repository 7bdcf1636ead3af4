// Stand-in for DivKit DateTime: an instant in milliseconds.
package n2;

public final class c {
    public final long a;

    public c(long timestampMillis) {
        a = timestampMillis;
    }
}
