// Stand-in for kotlin.NoWhenBranchMatchedException.
package Q0;

public class a_2 extends RuntimeException {
}
