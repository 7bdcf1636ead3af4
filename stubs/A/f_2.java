// Stand-in for what remains of AndroidX MenuProvider.onMenuItemSelected after shrinking: a null check on the provider.
package A;

import java.util.Objects;

public final class f_2 {
    public static void z(Object provider) {
        Objects.requireNonNull(provider);
    }
}
