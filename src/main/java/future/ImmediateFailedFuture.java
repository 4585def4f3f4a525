package future;

/** A future that has already failed with the given error. */
public final class ImmediateFailedFuture extends ListenableFuture {
    public ImmediateFailedFuture(Throwable error, int kind) {
        completeExceptionally(error);
    }
}
