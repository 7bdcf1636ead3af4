// Stand-in for DivKit Url: a URL value.
package n2;

public final class d_2 {
    public final String a;

    public d_2(String url) {
        a = url;
    }
}
