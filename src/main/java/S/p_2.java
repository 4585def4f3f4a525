package S;

import android.util.Size;
import android.view.Surface;

import K5.c_2;

/** An output surface that can be updated; k completes when the consumer closes it. */
public final class p_2 {
    public final Surface surface;
    public final int format;
    public final Size size;
    public final D.j_2 request;
    public final D.j_2 secondRequest;
    public final c_2 k = new c_2();

    public p_2(Surface surface, int format, Size size, D.j_2 request, D.j_2 secondRequest) {
        this.surface = surface;
        this.format = format;
        this.size = size;
        this.request = request;
        this.secondRequest = secondRequest;
    }

    public void close() {
        k.complete(null);
    }
}
