// Stand-in for AndroidX's @NonNull: marks a value that is never null (Kotlin reads it as non-null).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
