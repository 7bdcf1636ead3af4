// Stand-in for DivKit DivSeparator.DelimiterStyle.Orientation.
package U2;

public enum s5 {
    VERTICAL, HORIZONTAL
}
