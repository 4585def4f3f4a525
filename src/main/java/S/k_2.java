package S;

/** Kind 1: marks the consumer of the edge closed and unlinks it. */
public final class k_2 implements Runnable {
    private final n_2 edge;
    private final int kind;

    public k_2(n_2 edge, int kind) {
        this.edge = edge;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) return;
        edge.consumerClosed = true;
        edge.r = null;
    }
}
