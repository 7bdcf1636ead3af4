// Stand-in for Okio Sink: a stream bytes are written to.
package io;

public interface DataSink {
}
