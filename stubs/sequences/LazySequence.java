// Stand-in for Kotlin Sequence: a source of iterators that can be walked lazily.
package sequences;

import java.util.Iterator;

public interface LazySequence<T> {
    Iterator<T> iterator();
}
