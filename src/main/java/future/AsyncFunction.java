package future;

/** Turns one input into the future of the next step. */
public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
