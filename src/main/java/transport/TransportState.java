/*
 * startRequest succeeds only while path is null, so a second start throws. Starting with a null
 * path leaves the state open to another start, which overwrites headers.
 */
package transport;

import rpc.RequestHeaders;

/** The request a stream sends: its headers and path, set once. */
public final class TransportState {
    public final Object lock = new Object();
    public RequestHeaders headers;
    public String path;

    public static void startRequest(TransportState state, RequestHeaders headers, String path) {
        if (state.path != null) {
            throw new IllegalStateException("Request already started");
        }
        state.headers = headers;
        state.path = path;
    }
}
