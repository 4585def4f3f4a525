package future;

public final class Futures {
    private Futures() {}

    /** A future that already holds the value. */
    public static ListenableFuture immediateFuture(Object value) {
        ListenableFuture future = new ListenableFuture();
        future.complete(value);
        return future;
    }
}
