/*
 * Holds header names and values in the map passed in, without copying it.
 */
package rpc;

import java.util.Map;

public final class RequestHeaders {
    public final Map<String, String> values;

    public RequestHeaders(Map<String, String> values) {
        this.values = values;
    }
}
