/*
 * Holds an edge's single consumer link and two separate flags; checkNotClosed reads only closed,
 * so consumerClosed alone never makes it throw.
 */
package session;

import androidx.camera.core.impl.SurfaceClosedException;

/** A surface edge that can be linked to one consumer; checkNotClosed() fails once it is closed. */
public final class SurfaceEdge {
    public SurfaceOutputImpl consumer;
    public boolean closed;
    public boolean consumerClosed;

    public void checkNotClosed() throws SurfaceClosedException {
        if (closed) throw new SurfaceClosedException("Surface is closed");
    }
}
