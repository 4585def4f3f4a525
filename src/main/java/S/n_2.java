package S;

import androidx.camera.core.impl.a0_2;

/** A surface edge that can be linked to one consumer (r); d() fails once it is closed. */
public final class n_2 {
    public p_2 r;
    public boolean closed;
    public boolean consumerClosed;

    public void d() throws a0_2 {
        if (closed) throw new a0_2("Surface is closed");
    }
}
