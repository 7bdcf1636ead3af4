// Stand-in for Okio Source: a stream bytes are read from.
package io;

public interface DataSource {
}
