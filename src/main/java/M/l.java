package M;

import K5.c_2;

public final class l {
    private l() {}

    /** A future that already holds the value. */
    public static c_2 e(Object value) {
        c_2 future = new c_2();
        future.complete(value);
        return future;
    }
}
