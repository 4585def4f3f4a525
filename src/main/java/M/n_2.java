package M;

import K5.c_2;

/** A future that has already failed with the given error. */
public final class n_2 extends c_2 {
    public n_2(Throwable error, int kind) {
        completeExceptionally(error);
    }
}
