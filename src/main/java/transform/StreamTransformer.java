/*
 * Turns an upstream EventStream into an EventSource; implementations decide how buffering works.
 */
package transform;

import reactive.EventSource;
import reactive.EventStream;

public interface StreamTransformer {
    EventSource bufferUpstream(EventStream upstream);
}
