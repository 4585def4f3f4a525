/*
 * Bundles a surface with its format, size and two requests, all fixed at construction. Each
 * instance creates its own closeFuture; close completes it with null, and since a completed future
 * ignores later sets, repeated closes change nothing.
 */
package session;

import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.SettableFuture;

/** An output surface that can be updated; closeFuture completes when the consumer closes it. */
public final class SurfaceOutputImpl {
    public final Surface surface;
    public final int format;
    public final Size size;
    public final SurfaceOutputRequest request;
    public final SurfaceOutputRequest secondRequest;
    public final SettableFuture<Object> closeFuture = SettableFuture.create();

    public SurfaceOutputImpl(Surface surface, int format, Size size, SurfaceOutputRequest request, SurfaceOutputRequest secondRequest) {
        this.surface = surface;
        this.format = format;
        this.size = size;
        this.request = request;
        this.secondRequest = secondRequest;
    }

    public void close() {
        closeFuture.set(null);
    }
}
