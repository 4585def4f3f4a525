/*
 * For kind 1 only, run sets consumerClosed, then nulls consumer; the edge's own closed flag stays
 * unchanged, and other kinds do nothing.
 */
package session;

/** Kind 1: marks the consumer of the edge closed and unlinks it. */
public final class ConsumerUnlinkTask implements Runnable {
    private final SurfaceEdge edge;
    private final int kind;

    public ConsumerUnlinkTask(SurfaceEdge edge, int kind) {
        this.edge = edge;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) return;
        edge.consumerClosed = true;
        edge.consumer = null;
    }
}
