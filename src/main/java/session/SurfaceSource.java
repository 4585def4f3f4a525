/*
 * Each source builds its StreamSpec from the given resolution, once. StreamSpec's constructor is
 * package-private, so only this package can create one.
 */
package session;

/** A surface source; streamSpec holds its stream spec with the resolution. */
public final class SurfaceSource {
    public final StreamSpec streamSpec;

    public SurfaceSource(android.util.Size resolution) {
        this.streamSpec = new StreamSpec(resolution);
    }

    public static final class StreamSpec {
        public final android.util.Size resolution;

        StreamSpec(android.util.Size resolution) {
            this.resolution = resolution;
        }
    }
}
