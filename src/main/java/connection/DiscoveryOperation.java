/*
 * Wraps a single Discovery in a holder, fixed at construction.
 */
package connection;

public final class DiscoveryOperation {
    public final Discovery discovery;

    public DiscoveryOperation(Discovery discovery) {
        this.discovery = discovery;
    }
}
