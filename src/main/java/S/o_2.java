package S;

/** A surface source; g holds its stream spec, whose a is the resolution. */
public final class o_2 {
    public final Spec g;

    public o_2(android.util.Size resolution) {
        this.g = new Spec(resolution);
    }

    public static final class Spec {
        public final android.util.Size a;

        Spec(android.util.Size a) {
            this.a = a;
        }
    }
}
